package com.selvenex.predictions.ui.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import predictionsview.`PredictionListView$$State`

// Moxy looks this class up by its name
class `PredictionListPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on each call, which holds the commands sent to the view.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `PredictionListView$$State`()
}
