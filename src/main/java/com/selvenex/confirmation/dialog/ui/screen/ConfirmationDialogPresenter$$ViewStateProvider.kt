package com.selvenex.confirmation.dialog.ui.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import u7.`ConfirmationDialogView$$State`

// Moxy looks this class up by its name
class `ConfirmationDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ConfirmationDialogView$$State`()
}
