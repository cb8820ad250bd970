package models

import androidx.annotation.DrawableRes
import com.selvenex.domain.model.trick.DetailedTrickEntity

/** One trick of a saved list. */
data class SavedListTrickUiModel(
    val id: Long,
    val title: String,
    @DrawableRes val difficultyImageRes: Int,
    val entity: DetailedTrickEntity,
)
