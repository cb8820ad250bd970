/*
 * Maps prediction items to recommendation card models, using the context for strings. Listeners
 * are stored in fields and read only when a card is tapped, so they can be set before or after
 * mapping.
 */
package recommendationcards

import mappers.difficultyImage
import android.content.Context
import com.selvenex.domain.model.prediction.PredictionItemEntity
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.yury.rollertutor.R
import emptystates.EmptyStateUiModel
import javax.inject.Inject
import recommendationmodels.EmptyRecommendationUiModel
import recommendationmodels.RecommendationUiModel
import recommendationmodels.TrickPrediction
import recommendationmodels.TrickRecommendationUiModel

/**
 * Turns recommended tricks into cards: one card per trick, or one empty-state card when there is
 * none. A tapped trick card goes to the trick click listener.
 */
open class BaseRecommendationCardsUiMapper @Inject constructor(private val context: Context) {

    /**
     * No-op until a listener is set; replacing it changes what cards that already exist call too.
     */
    private var onTrickClick: (DetailedTrickEntity) -> Unit = {}

    private var onActionClick: () -> Unit = {}

    fun setOnTrickClickListener(listener: (DetailedTrickEntity) -> Unit) {
        onTrickClick = listener
    }

    fun setOnActionClickListener(listener: () -> Unit) {
        onActionClick = listener
    }

    fun toUiModels(trickSuggestions: List<PredictionItemEntity>): List<RecommendationUiModel> {
        if (trickSuggestions.isEmpty()) {
            return listOf(
                EmptyRecommendationUiModel(
                    EmptyStateUiModel(
                        title = context.getString(R.string.recommendations_empty_title),
                        message = context.getString(R.string.recommendations_empty_message),
                    )
                )
            )
        }
        return trickSuggestions.map { suggestion ->
            val trick = suggestion.prediction
            // The card's category comes from the predicted trick itself, not from the category
            // that was asked for.
            TrickRecommendationUiModel(
                prediction = TrickPrediction(trick.category, trick),
                title = trick.title,
                subtitle = suggestion.sourceTrick?.let {
                    // A subtitle appears only when the prediction names a source trick, which
                    // fills the recommendation_after_trick format with that trick's title;
                    // otherwise it is null.
                    context.getString(R.string.recommendation_after_trick, it.title)
                },
                difficultyImageRes = difficultyImage(trick.difficulty),
                onClick = { onTrickClick(trick) },
            )
        }
    }
}
