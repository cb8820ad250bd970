package legendentries

import com.selvenex.baseui.utils.MarkerBitmapProvider.MarkerSize
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import legendui.LegendEntry
import resources.ResourceWrapper

/** The markers of the places map: a place, the place of the chosen card, places seen from far out. */
class LegendEntriesUiFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    fun createEntries(): List<LegendEntry> = listOf(
        LegendEntry(R.color.marker_place, MarkerSize.MEDIUM.sizeDp, resourceWrapper.getString(R.string.legend_place)),
        LegendEntry(R.color.marker_place, MarkerSize.BIG.sizeDp, resourceWrapper.getString(R.string.legend_selected_place)),
        LegendEntry(R.color.marker_place, MarkerSize.COMPACT.sizeDp, resourceWrapper.getString(R.string.legend_far_place)),
    )
}
