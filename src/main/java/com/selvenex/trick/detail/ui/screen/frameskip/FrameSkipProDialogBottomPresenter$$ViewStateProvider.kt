/*
 * Gives Moxy the view state for FrameSkipProDialogBottomPresenter. Each call builds a new
 * FrameSkipProDialogBottomViewState.
 */
package com.selvenex.trick.detail.ui.screen.frameskip

import frameskip.FrameSkipProDialogBottomViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `FrameSkipProDialogBottomPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FrameSkipProDialogBottomViewState()
}
