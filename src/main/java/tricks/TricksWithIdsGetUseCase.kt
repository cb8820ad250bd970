/*
 * Makes sure the catalogue is filled, then loads the tricks of every category except UNDEFINED one
 * category after another. It keeps only the tricks whose id was asked for.
 */
package tricks

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import repository.TrickRepository

/** The catalogue's tricks with the given ids, category by category in their sort order. */
class TricksWithIdsGetUseCase @Inject constructor(
    private val trickRepository: TrickRepository,
    private val catalogueFillUseCase: CatalogueFillUseCase,
) {

    fun execute(ids: List<Long>): Single<List<DetailedTrickEntity>> {
        // A set keeps each id check cheap. Duplicate ids in the input do not make a trick appear
        // twice.
        val wanted = ids.toSet()
        // andThen starts the category loads only after fillIfEmpty completes. concatMapSingle
        // keeps the categories in the order TrickCategory.values() gives them.
        return catalogueFillUseCase.fillIfEmpty().andThen(Observable.fromIterable(TrickCategory.values().filter { it != TrickCategory.UNDEFINED })
            .concatMapSingle { trickRepository.getTricks(it) }
            .toList()
            .map { tricks -> tricks.flatten().filter { it.id in wanted } })
    }
}
