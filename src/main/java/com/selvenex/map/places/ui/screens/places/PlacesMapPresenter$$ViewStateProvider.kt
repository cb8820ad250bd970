/*
 * Gives Moxy a new PlacesMapViewState each time getViewState is called, as the view state for the
 * places map presenter.
 */
package com.selvenex.map.places.ui.screens.places

import mapview.PlacesMapViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PlacesMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> {
        return PlacesMapViewState()
    }
}
