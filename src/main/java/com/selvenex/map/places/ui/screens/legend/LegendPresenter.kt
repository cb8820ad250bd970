package com.selvenex.map.places.ui.screens.legend

import com.selvenex.baseui.base.compose.BaseComposePresenter
import legendentries.LegendEntriesUiFactory
import legendui.LegendComposeState
import legendui.LegendState
import legendui.LegendView
import moxy.InjectViewState

@InjectViewState
internal class LegendPresenter(
    private val legendEntriesUiFactory: LegendEntriesUiFactory,
) : BaseComposePresenter<LegendView, LegendComposeState>() {

    /**
     * Builds the legend entries from the factory and hands them to the view as a single state when
     * binding.
     */
    override fun bindState() {
        viewState.showLegend(
            LegendState(entries = legendEntriesUiFactory.createEntries()),
        )
    }
}
