/*
 * Supplies Moxy with a new SchematicView$$State object, which serves as SchematicPresenter's
 * viewState.
 */
package com.selvenex.schematics.screen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import mvp.`SchematicView$$State`

class `SchematicPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `SchematicView$$State`()
	}
}
