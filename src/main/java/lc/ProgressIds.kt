package lc

import com.selvenex.yury.rollertutor.R

/** View ids of the progress screen and its difficulty bar. */
object ProgressIds {
    val progress_recycler = R.id.progress_recycler
    val progress_toolbar = R.id.progress_toolbar
    val progress_title = R.id.progress_title
    val progress_bar = R.id.progress_bar
    val progress_counter = R.id.progress_counter
}
