package com.selvenex.onboarding.ui.screens

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import view.OnboardingViewState

// Moxy looks this class up by the presenter's name plus "$$ViewStateProvider"
class `OnboardingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // Each call returns a new view state instance.
        return OnboardingViewState()
    }
}
