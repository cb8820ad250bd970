/*
 * Gives Moxy a new GratitudeViewState whenever it builds the view state for the gratitudes
 * presenter.
 */
package com.selvenex.settings.ui.screen.gratitudes

import gratitudeview.GratitudeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GratitudePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = GratitudeViewState()
}
