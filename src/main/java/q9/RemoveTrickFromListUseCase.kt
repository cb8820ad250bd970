/*
 * Removes one trick, by its id, from the saved list with the given id, through the saved lists
 * store.
 */
package q9

import io.reactivex.Completable
import javax.inject.Inject
import savedlists.SavedListsStore

class RemoveTrickFromListUseCase @Inject constructor(private val savedListsStore: SavedListsStore) {

    fun remove(listId: String, trickId: Long): Completable = savedListsStore.removeTrick(listId, trickId)
}
