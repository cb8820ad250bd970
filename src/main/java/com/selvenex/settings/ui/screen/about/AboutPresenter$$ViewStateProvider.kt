/*
 * Gives Moxy a new AboutViewState whenever it builds the view state for the About presenter.
 */
package com.selvenex.settings.ui.screen.about

import aboutview.AboutViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AboutPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AboutViewState()
    }
}
