package predictions

import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.prediction.PredictionItemEntity
import com.selvenex.domain.model.prediction.PredictionListEntity
import io.reactivex.Single
import javax.inject.Inject
import recommendationsdomain.PredictionsRepository
import recommendationsdomain.RecommendationsForCategoryUseCase

/** The tricks recommended next in a feed's trick category. */
class PredictionsForCategoryUseCase @Inject constructor(
    private val recommendationsForCategoryUseCase: RecommendationsForCategoryUseCase,
    private val predictionsRepository: PredictionsRepository,
) {

    fun get(category: TrickCategory): Single<List<PredictionItemEntity>> =
        recommendationsForCategoryUseCase.execute(com.selvenex.domain.model.trick.TrickCategory.valueOf(category.name))

    /** The predictions of a trick category, with the user's done count. */
    fun predictionsFor(category: com.selvenex.domain.model.trick.TrickCategory): Single<PredictionListEntity> =
        predictionsRepository.getPredictions(category)
}
