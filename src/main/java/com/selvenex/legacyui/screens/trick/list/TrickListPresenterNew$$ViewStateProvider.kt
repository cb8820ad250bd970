/*
 * Supplies Moxy with a new TrickListViewViewState as the view state for TrickListPresenterNew.
 */
package com.selvenex.legacyui.screens.trick.list

import cb.TrickListViewViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TrickListPresenterNew$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TrickListViewViewState()
}
