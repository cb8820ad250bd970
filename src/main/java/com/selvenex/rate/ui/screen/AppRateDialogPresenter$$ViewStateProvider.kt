/*
 * Gives Moxy a new AppRateViewState whenever it builds the view state for the rate dialog
 * presenter.
 */
package com.selvenex.rate.ui.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import rateview.AppRateViewState

internal class `AppRateDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AppRateViewState()
    }
}
