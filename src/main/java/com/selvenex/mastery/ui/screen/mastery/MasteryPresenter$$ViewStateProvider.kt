/*
 * Gives Moxy a new MasteryViewState for the mastery presenter on each getViewState call.
 */
package com.selvenex.mastery.ui.screen.mastery

import masteryviews.MasteryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MasteryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MasteryViewState()
}
