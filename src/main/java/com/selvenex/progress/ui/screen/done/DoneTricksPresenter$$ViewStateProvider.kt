/*
 * Gives Moxy a new DoneTricksViewState for the done-tricks presenter on each getViewState call.
 */
package com.selvenex.progress.ui.screen.done

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.DoneTricksViewState

class `DoneTricksPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DoneTricksViewState()
}
