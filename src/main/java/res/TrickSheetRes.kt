package res

import com.selvenex.trick.detail.R

/** Ids and layouts of the trick detail sheets. */
object TrickSheetIds {
    val sourcesRecycler = R.id.sources_recycler
    val frameSkipProButton = R.id.frame_skip_pro_button
}

object TrickSheetLayouts {
    val sourcesFragment = R.layout.sources_fragment
    val frameSkipProDialog = R.layout.frame_skip_pro_dialog
}
