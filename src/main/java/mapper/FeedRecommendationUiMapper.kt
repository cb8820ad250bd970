/*
 * Builds the feed's recommendations section state from predictions.
 */
package mapper

import com.selvenex.domain.model.prediction.PredictionItemEntity
import compact.CompactListCompactUiMapper
import javax.inject.Inject
import state.FeedRecommendationsStateUi

class FeedRecommendationUiMapper @Inject constructor(
    private val compactListCompactUiMapper: CompactListCompactUiMapper,
) {

    /**
     * An empty list gives Empty whatever showTip is. Otherwise each entry's prediction becomes a
     * compact item, in order, and showTip is carried into Content.
     */
    fun map(showTip: Boolean, recommendations: List<PredictionItemEntity>): FeedRecommendationsStateUi =
        if (recommendations.isEmpty()) {
            empty()
        } else {
            FeedRecommendationsStateUi.Content(showTip, recommendations.map { compactListCompactUiMapper.map(it.prediction) })
        }

    fun empty(): FeedRecommendationsStateUi = FeedRecommendationsStateUi.Empty
}
