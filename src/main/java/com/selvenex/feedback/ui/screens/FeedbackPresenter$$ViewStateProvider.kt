package com.selvenex.feedback.ui.screens

import feedbackview.FeedbackViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by its name
class `FeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new FeedbackViewState on each call, which holds the commands sent to FeedbackView.
     */
    override fun getViewState(): MvpViewState<out MvpView> = FeedbackViewState()
}
