/*
 * Asks the saved lists store for the number of stored lists and emits it unchanged.
 */
package listcount

import io.reactivex.Single
import javax.inject.Inject
import savedlists.SavedListsStore

class CountUseCase @Inject constructor(private val savedListsStore: SavedListsStore) {

    fun getCount(): Single<Int> = savedListsStore.count()
}
