/*
 * Returns a new ListItemsDialogViewState each time getViewState is called.
 */
package com.selvenex.baseui.screens.listdialog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.ListItemsDialogViewState

class `ListItemsDialogPresenter$$ViewStateProvider`
    : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ListItemsDialogViewState()
    }
}
