package usecase

import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.filter.FilterContentProperty
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await
import progress.ProgressBarUi
import repository.TrickRepository

/** Per category: how many of its tricks the user has done, again after each change of the done tricks. */
class GetProgressUseCase @Inject constructor(
    private val observeProgressUseCase: ObserveProgressUseCase,
    private val trickRepository: TrickRepository,
) {

    fun get(): Flow<Map<TrickCategory, ProgressBarUi>> =
        observeProgressUseCase.observe().map { doneIds ->
            TrickCategory.values().filter { it != TrickCategory.UNDEFINED }.associateWith { category ->
                val tricks = trickRepository.getTricks(com.selvenex.domain.model.trick.TrickCategory.valueOf(category.name)).await()
                ProgressBarUi(FilterContentProperty.AVAILABLE, tricks.count { it.id in doneIds }, tricks.size)
            }
        }
}
