/*
 * Tells whether a category has recommended tricks by fetching the whole list and testing it for
 * emptiness. A failed fetch gives an error, not false.
 */
package recommendationusecases

import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single
import javax.inject.Inject
import recommendationsdomain.RecommendationsForCategoryUseCase

/** Whether the category has tricks recommended to learn next. */
class HasRecommendationsUseCase @Inject constructor(
    private val recommendationsForCategoryUseCase: RecommendationsForCategoryUseCase,
) {

    fun execute(category: TrickCategory): Single<Boolean> =
        recommendationsForCategoryUseCase.execute(category).map { it.isNotEmpty() }
}
