/*
 * Both streams come from Rx sources bridged into coroutine flows with asFlow, and they feed the
 * filtered category list.
 */
package categorystate

import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.DetailedTrickEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.reactive.asFlow
import javax.inject.Inject
import repositories.UserRepository
import repository.TrickRepository
import timber.log.Timber
import tricks.CatalogueFillUseCase

/** A category's tricks (an empty catalogue filled first) and the user's done trick ids, as flows. */
class CategoryTricksSource @Inject constructor(
    private val catalogueFillUseCase: CatalogueFillUseCase,
    private val trickRepository: TrickRepository,
    private val userRepository: UserRepository,
) {

    /**
     * The category is converted to the other TrickCategory type by enum name when tricks() is
     * called, so a missing name throws from the call itself and is not caught below. A load error
     * is logged, and the flow then completes with no tricks instead of failing its collector.
     */
    fun tricks(category: TrickCategory): Flow<List<DetailedTrickEntity>> =
        catalogueFillUseCase.fillIfEmpty()
            .andThen(trickRepository.getTricks(com.selvenex.domain.model.trick.TrickCategory.valueOf(category.name)))
            .toFlowable()
            .asFlow()
            .catch { Timber.e(it, "Tricks of $category not loaded") }

    /**
     * There is no catch here, so an error in the done ids reaches the collector.
     */
    fun doneIds(): Flow<List<Long>> = userRepository.observeDoneTrickIds().asFlow()
}
