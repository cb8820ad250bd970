/*
 * Gives Moxy a new FeedbackViewState, which holds FeedbackPresenter's view commands for the
 * attached FeedbackView.
 */
package com.selvenex.feedback.ui.screens

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import view.FeedbackViewState

open class `FeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return FeedbackViewState()
    }

}
