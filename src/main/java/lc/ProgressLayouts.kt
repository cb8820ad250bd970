package lc

import com.selvenex.yury.rollertutor.R

/** Layouts of the progress screen and its difficulty bar. */
object ProgressLayouts {
    val activity_progress = R.layout.activity_progress
    val widget_difficulty_progress_bar = R.layout.widget_difficulty_progress_bar
}
