package com.selvenex.progress.ui.screen.progress

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import pc.ProgressViewState

class `ProgressPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Supplies a fresh ProgressViewState, which Moxy uses to hold view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ProgressViewState()
}
