package listactions

import io.reactivex.Single
import javax.inject.Inject
import savedlists.SavedListsStore

/** Creates a saved list, holding the trick [trickId] when given; emits the new list's id. */
class CreateUseCase @Inject constructor(private val savedListsStore: SavedListsStore) {

    fun create(title: String, trickId: Long?): Single<String> = savedListsStore.create(title, trickId)
}
