package com.selvenex.city.select.ui.screens.map

import mapview.AddressSelectMapViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name followed by "$$ViewStateProvider"
class `AddressSelectMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new view state instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> = AddressSelectMapViewState()
}
