/*
 * Presenter for the legend screen: when its state is bound, it asks the injected factory for the
 * legend entries and pushes them to the view as a single LegendState.
 */
package com.selvenex.map.places.ui.screens.legend

import com.selvenex.baseui.base.compose.BaseComposePresenter
import legendentries.LegendEntriesUiFactory
import legendui.LegendComposeState
import legendui.LegendState
import legendui.LegendView
import moxy.InjectViewState
import javax.inject.Inject

@InjectViewState
class LegendPresenter @Inject constructor(
    private val legendEntriesUiFactory: LegendEntriesUiFactory,
) : BaseComposePresenter<LegendComposeState, LegendView>() {

    override fun bindState() {
        viewState.showLegend(
            LegendState(entries = legendEntriesUiFactory.createEntries()),
        )
    }
}
