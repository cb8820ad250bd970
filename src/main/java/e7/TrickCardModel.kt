package e7

import androidx.annotation.DrawableRes

/** A trick card; [onClick] gets the tapped card back. */
data class TrickCardModel(
    val title: String,
    val subtitle: String?,
    @DrawableRes val difficultyImageRes: Int,
    val showRecommendation: Boolean,
    val onClick: ((TrickCardModel) -> Unit)?,
)
