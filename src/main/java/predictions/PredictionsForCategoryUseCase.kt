package predictions

import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.prediction.PredictionItemEntity
import io.reactivex.Single
import javax.inject.Inject
import recommendationsdomain.RecommendationsForCategoryUseCase

/** The tricks recommended next in a feed's trick category. */
class PredictionsForCategoryUseCase @Inject constructor(
    private val recommendationsForCategoryUseCase: RecommendationsForCategoryUseCase,
) {

    fun get(category: TrickCategory): Single<List<PredictionItemEntity>> =
        recommendationsForCategoryUseCase.execute(com.selvenex.domain.model.trick.TrickCategory.valueOf(category.name))
}
