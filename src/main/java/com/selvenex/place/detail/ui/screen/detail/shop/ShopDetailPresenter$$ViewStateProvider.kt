/*
 * Gives Moxy a new ShopDetailViewState, which relays the presenter's commands to ShopDetailView.
 */
package com.selvenex.place.detail.ui.screen.detail.shop

import views.ShopDetailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ShopDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ShopDetailViewState()
}
