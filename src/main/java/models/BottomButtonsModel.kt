package models

import androidx.annotation.StringRes
import com.selvenex.trick.detail.R

/** The two bottom buttons: learn, repeat or done, and the videos. */
class BottomButtonsModel(@StringRes val masteryText: Int, val masteryEnabled: Boolean, val videosCount: Int) {
    var masteryClick: () -> Unit = {}
    var videosClick: () -> Unit = {}
    fun setOnMasteryClick(listener: () -> Unit) { masteryClick = listener }
    fun setOnVideosClick(listener: () -> Unit) { videosClick = listener }

    companion object {
        fun default() = BottomButtonsModel(R.string.trick_detail_learn, false, 0)
    }
}
