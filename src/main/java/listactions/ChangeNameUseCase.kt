package listactions

import io.reactivex.Completable
import javax.inject.Inject
import savedlists.SavedListsStore

/** Renames a saved list; the rename sheet hands the list id over as its initial title. */
class ChangeNameUseCase @Inject constructor(private val savedListsStore: SavedListsStore) {

    fun changeName(newTitle: String, listId: String): Completable = savedListsStore.rename(listId, newTitle)
}
