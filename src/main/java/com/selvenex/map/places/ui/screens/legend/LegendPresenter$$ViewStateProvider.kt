package com.selvenex.map.places.ui.screens.legend

import legendui.LegendViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name followed by "$$ViewStateProvider"
class `LegendPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = LegendViewState()
}
