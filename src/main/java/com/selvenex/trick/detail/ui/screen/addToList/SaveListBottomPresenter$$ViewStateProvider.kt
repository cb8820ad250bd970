package com.selvenex.trick.detail.ui.screen.addToList

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import savelistview.`SaveListView$$State`

// Moxy looks this class up by its name
class `SaveListBottomPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SaveListView$$State`()
}
