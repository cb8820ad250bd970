/*
 * Turns each emission of the done-trick ids into a fresh per-category progress query. The result
 * is mapped to progress bars keyed by the domain TrickCategory.
 */
package usecase

import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.filter.FilterContentProperty
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import progress.ProgressBarUi
import usecases.ObserveProgressUseCase

/** Per category: how many of its tricks the user has done, again after each change of the done tricks. */
class GetProgressUseCase @Inject constructor(
    private val observeProgressUseCase: ObserveProgressUseCase,
    private val getProgressUseCase: q9.GetProgressUseCase,
) {

    fun get(): Flow<Map<TrickCategory, ProgressBarUi>> =
        observeProgressUseCase.execute().asFlow().map {
            // The emitted ids themselves are ignored: each emission awaits the injected
            // getProgressUseCase's Single and rebuilds the whole map. A category name that matches
            // no TrickCategory constant makes valueOf throw.
            getProgressUseCase.get().await().associate { progress ->
                TrickCategory.valueOf(progress.category.name) to
                    ProgressBarUi(FilterContentProperty.AVAILABLE, progress.doneTricks.size, progress.totalCategoryCount)
            }
        }
}
