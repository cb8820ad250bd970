/*
 * Supplies the presenter's view state; each getViewState call returns a new PlaceDetailViewState
 * instance.
 */
package com.selvenex.place.detail.ui.screen.detail.standart

import view.PlaceDetailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal open class `PlaceDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        PlaceDetailViewState()
}
