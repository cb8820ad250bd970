/*
 * Builds one progress entry per trick category. It first fills the catalogue when it is empty,
 * then loads the done trick ids once. It then reads each category's tricks in turn and turns them
 * into done tricks, per-difficulty counts and a completion percent.
 */
package q9

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickCategoryProgressEntity
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import repositories.UserRepository
import repository.TrickRepository
import tricks.CatalogueFillUseCase

/** Per category: the done tricks and the number of tricks of each difficulty. */
class GetProgressUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val trickRepository: TrickRepository,
    private val catalogueFillUseCase: CatalogueFillUseCase,
) {

    /**
     * andThen makes the fill complete before the done ids are read; concatMapSingle keeps the
     * results in TrickCategory declaration order, with UNDEFINED left out.
     */
    fun get(): Single<List<TrickCategoryProgressEntity>> =
        catalogueFillUseCase.fillIfEmpty().andThen(userRepository.loadUserDb()).flatMap { doneIds ->
            Observable.fromIterable(TrickCategory.values().filter { it != TrickCategory.UNDEFINED })
                .concatMapSingle { category ->
                    trickRepository.getTricks(category).map { tricks -> progress(category, tricks, doneIds.toSet()) }
                }
                .toList()
        }

    private fun progress(category: TrickCategory, tricks: List<DetailedTrickEntity>, doneIds: Set<Long>): TrickCategoryProgressEntity {
        // Only this category's tricks are tested, so done ids that belong to other categories
        // never count here.
        val doneTricks = tricks.filter { it.id in doneIds }
        // The percent is done over total times 100: 3 done of 12 tricks gives 25f, and an empty
        // category gives 0f instead of dividing by zero.
        return TrickCategoryProgressEntity(
            category = category,
            doneTricks = doneTricks,
            categoryCounters = tricks.groupingBy { it.difficulty }.eachCount(),
            totalCategoryCount = tricks.size,
            categoryCompletePercent = if (tricks.isEmpty()) 0f else doneTricks.size * 100f / tricks.size,
        )
    }
}
