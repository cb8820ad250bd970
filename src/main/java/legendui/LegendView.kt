package legendui

import androidx.annotation.ColorRes
import compose.BaseComposeView

interface LegendView : BaseComposeView<LegendComposeState> {

    fun showLegend(state: LegendState)
}

/** What the legend screen shows. */
sealed interface LegendComposeState

/** The legend's entries, none until they are bound. */
data class LegendState(val entries: List<LegendEntry>) : LegendComposeState

/** One marker as the places map draws it, and what it means. */
data class LegendEntry(@ColorRes val color: Int, val sizeDp: Int, val title: String)
