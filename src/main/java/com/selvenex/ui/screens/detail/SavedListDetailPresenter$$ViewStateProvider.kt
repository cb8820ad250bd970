/*
 * Gives Moxy a new SavedListDetailViewState for this presenter, which buffers commands sent to the
 * view.
 */
package com.selvenex.ui.screens.detail

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.SavedListDetailViewState

internal class `SavedListDetailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SavedListDetailViewState()
}
