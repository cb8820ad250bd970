package nc

import androidx.annotation.ColorInt

/** One difficulty bar: [completedCount] of [totalCount] tricks done. */
data class DifficultyProgressModel(
    val title: String,
    val completedCount: Int,
    val totalCount: Int,
    @ColorInt val color: Int,
)
