/*
 * Checks whether a trick is recommended by fetching its category's predictions and looking for its
 * id. The answer is false when the category has no predictions.
 */
package predictions

import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single
import javax.inject.Inject
import recommendationsdomain.PredictionsRepository

/** Whether the trick is among the recommendations of its category. */
class IsTrickRecommendedUseCase @Inject constructor(private val predictionsRepository: PredictionsRepository) {
    fun isRecommended(trickId: Long, category: TrickCategory): Single<Boolean> =
        predictionsRepository.getPredictions(category).map { predictions -> predictions.predictionItems.any { it.prediction.id == trickId } }
}
