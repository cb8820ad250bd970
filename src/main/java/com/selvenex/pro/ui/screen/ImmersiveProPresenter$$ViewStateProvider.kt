/*
 * Supplies the Moxy view-state holder for the presenter, returning a fresh ImmersiveProView state
 * per call.
 */
package com.selvenex.pro.ui.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import view.`ImmersiveProView$$State`

class `ImmersiveProPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ImmersiveProView$$State`()
    }
}
