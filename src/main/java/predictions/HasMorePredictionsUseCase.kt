package predictions

import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single
import javax.inject.Inject
import recommendationsdomain.PredictionsRepository

/** Whether the category still has tricks recommended to learn next. */
class HasMorePredictionsUseCase @Inject constructor(
    private val predictionsRepository: PredictionsRepository,
) {

    fun hasMorePredictions(category: TrickCategory): Single<Boolean> =
        predictionsRepository.getPredictions(category).map { it.predictionItems.isNotEmpty() }
}
