package com.selvenex.legacyui.screens.trick.prodialog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import prodialogview.ProDialogBottomViewState

// Moxy looks this class up by its name
class `ProDialogBottomPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new ProDialogBottomViewState on each call, which holds the commands sent to the
     * view.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ProDialogBottomViewState()
}
