package recommendationmodels

import androidx.annotation.DrawableRes
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import emptystates.EmptyStateUiModel

/** One card of a recommendations list. */
sealed interface RecommendationUiModel

/** A recommended trick of [category]. */
data class TrickPrediction(
    val category: TrickCategory,
    val trick: DetailedTrickEntity,
)

data class TrickRecommendationUiModel(
    val prediction: TrickPrediction,
    val title: String,
    val subtitle: String?,
    @DrawableRes val difficultyImageRes: Int,
    val onClick: () -> Unit,
) : RecommendationUiModel

/** Shown when there is nothing to recommend. */
data class EmptyRecommendationUiModel(
    val emptyStateUiModel: EmptyStateUiModel,
) : RecommendationUiModel
