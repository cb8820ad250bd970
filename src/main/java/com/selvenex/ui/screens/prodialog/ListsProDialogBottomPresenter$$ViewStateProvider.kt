/*
 * Gives Moxy a new ListsProDialogViewState, through which the presenter sends its view commands.
 */
package com.selvenex.ui.screens.prodialog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.ListsProDialogViewState

class `ListsProDialogBottomPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> = ListsProDialogViewState()
}
