package com.selvenex.trick.list.ui.screen.list

import actions.TrickListAction
import com.selvenex.domain.model.trick.TrickListViewMode
import mappers.TrickUiModel

/** The list's header: its title, a line under it and the actions it offers. */
data class HeaderState(val title: String, val subtitle: String?, val actions: List<TrickListAction>) {
    companion object {
        val EMPTY = HeaderState("", null, emptyList())
    }
}

/** The list's tricks and the view mode they are shown in. */
data class TricksState(val viewMode: TrickListViewMode, val tricks: List<TrickUiModel>) {
    companion object {
        val EMPTY = TricksState(TrickListViewMode.CARD, emptyList())
    }
}
