package com.selvenex.create.place.ui.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import z7.CreatePlaceViewState

// Moxy finds this provider by the presenter's class name followed by "$$ViewStateProvider"
class `CreatePlacePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CreatePlaceViewState()
}
