/*
 * Deletes the saved list with the given id by handing the request to the saved lists store.
 */
package q9

import io.reactivex.Completable
import javax.inject.Inject
import savedlists.SavedListsStore

class DeleteListUseCase @Inject constructor(private val savedListsStore: SavedListsStore) {

    fun delete(listId: String): Completable = savedListsStore.delete(listId)
}
