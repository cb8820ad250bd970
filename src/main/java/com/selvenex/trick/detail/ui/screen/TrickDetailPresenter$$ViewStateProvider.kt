package com.selvenex.trick.detail.ui.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import trickui.`TrickDetailView$$State`

// Moxy looks this class up by its name
class `TrickDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `TrickDetailView$$State`()
}
