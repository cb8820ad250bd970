package res

import com.selvenex.yury.rollertutor.R

/** View ids of the done tricks screen. */
object DoneTricksIds {
    val recyclerView = R.id.done_tricks_recycler
    val toolbar = R.id.done_tricks_toolbar
    val loaderView = R.id.done_tricks_loader
    val titleView = R.id.done_tricks_title
    val overlayView = R.id.done_tricks_overlay
}

/** Layouts of the done tricks screen. */
object DoneTricksLayouts {
    val activityDoneTricks = R.layout.activity_done_tricks
}
