package com.selvenex.login.ui.screen.login

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import wa.`LoginView$$State`

// Moxy looks this class up by its name
class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on each call, which holds the commands sent to the view.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `LoginView$$State`()
}
