/*
 * A vertical LinearLayout that inflates its own layout and shows one difficulty's progress: a
 * title, a completed/total counter and a bar tinted with the model's color.
 */
package com.selvenex.progress.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import h7.bindView
import h7.inflateInto
import lc.ProgressIds
import lc.ProgressLayouts
import nc.DifficultyProgressModel

class DifficultyProgressBarWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val progressTitle by bindView<TextView>(ProgressIds.progress_title)
    private val progress by bindView<ProgressBar>(ProgressIds.progress_bar)
    private val progressCounter by bindView<TextView>(ProgressIds.progress_counter)

    init {
        inflateInto(ProgressLayouts.widget_difficulty_progress_bar)
        orientation = VERTICAL
    }

    fun bindModel(model: DifficultyProgressModel) {
        with(model) {
            progressTitle.text = title
            // For example, a completedCount of 3 and a totalCount of 10 give the text 3/10 and,
            // with max 10 and progress 3, a bar filled three tenths of the way.
            progressCounter.text = "$completedCount/$totalCount"
            progress.max = totalCount
            progress.progress = completedCount
            // The track uses the same color with alpha 51 of 255, about 20% opacity, so the filled
            // part stands out against it.
            val backgroundColorProgress = ColorUtils.setAlphaComponent(color, 51)
            progress.progressTintList = ColorStateList.valueOf(color)
            progress.progressBackgroundTintList = ColorStateList.valueOf(backgroundColorProgress)
        }
    }
}
