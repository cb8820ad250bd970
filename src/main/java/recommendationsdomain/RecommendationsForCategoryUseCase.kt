/*
 * Fetches a category's prediction list from the repository and returns only its items, in the
 * repository's order. A failed fetch fails the Single.
 */
package recommendationsdomain

import com.selvenex.domain.model.prediction.PredictionItemEntity
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single
import javax.inject.Inject

/** The tricks recommended to learn next in a category. */
class RecommendationsForCategoryUseCase @Inject constructor(
    private val predictionsRepository: PredictionsRepository,
) {

    fun execute(category: TrickCategory): Single<List<PredictionItemEntity>> =
        predictionsRepository.getPredictions(category).map { it.predictionItems }
}
