package q9

import com.selvenex.domain.model.trick.SavedList
import com.selvenex.domain.model.trick.TrickCategory
import dao.UserDao
import io.reactivex.Observable
import javax.inject.Inject
import repository.TrickRepository
import tricks.CatalogueFillUseCase

/**
 * One saved list with its tricks (in the list's order) and its place among the user's lists, again
 * after each change of the user's lists. The stream ends once the list is gone, and fails when
 * there is no such list at the start.
 */
class SimpleSavedListGetUseCase @Inject constructor(
    private val userDao: UserDao,
    private val trickRepository: TrickRepository,
    private val catalogueFillUseCase: CatalogueFillUseCase,
) {

    fun get(listId: String): Observable<IndexedValue<SavedList>> =
        catalogueFillUseCase.fillIfEmpty().andThen(userDao.observeUser().toObservable())
            .switchMapSingle { userDao.getUser() }
            .map { user -> user.savedLists.withIndex().filter { it.value.id == listId } }
            .takeWhile { it.isNotEmpty() }
            .map { found ->
                val (index, list) = found.first()
                val tricks = TrickCategory.values().flatMap { trickRepository.getTricks(it).blockingGet() }.associateBy { it.id }
                IndexedValue(index, SavedList(list.id, list.listName, list.iconType, list.isFavorite, list.trickIds.mapNotNull(tricks::get)))
            }
            .switchIfEmpty(Observable.error(NoSuchElementException("No saved list $listId")))
}
