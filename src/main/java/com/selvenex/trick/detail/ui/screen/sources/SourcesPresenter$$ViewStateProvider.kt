/*
 * Gives Moxy the view state for SourcesPresenter. Each call builds a new SourcesViewState.
 */
package com.selvenex.trick.detail.ui.screen.sources

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import sources.SourcesViewState

open class `SourcesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SourcesViewState()
}
