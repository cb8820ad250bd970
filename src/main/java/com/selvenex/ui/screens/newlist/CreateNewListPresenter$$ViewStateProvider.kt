/*
 * Supplies Moxy with a fresh CreateNewListViewState for each presenter instance.
 */
package com.selvenex.ui.screens.newlist

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import createlistview.CreateNewListViewState

class `CreateNewListPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return CreateNewListViewState()
  }
}
