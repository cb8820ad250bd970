package com.selvenex.dashboard.maps.ui.screens

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.MapsDashboardViewState

class `MapsDashboardPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Supplies a fresh MapsDashboardViewState, which Moxy uses to hold view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = MapsDashboardViewState()
}
