/*
 * Reads the stored user once from Room and maps its saved lists to SimpleSavedList values.
 */
package savedlists

import com.selvenex.domain.model.trick.SimpleSavedList
import dao.UserDao
import io.reactivex.Single
import javax.inject.Inject

/** The stored user's saved lists. */
class SavedListsRepository @Inject constructor(private val userDao: UserDao) {

    /**
     * Emits a single value; an error from getUser reaches the subscriber.
     */
    fun lists(): Single<List<SimpleSavedList>> = userDao.getUser()
        .map { user -> user.savedLists.map { SimpleSavedList(it.id, it.listName, it.isFavorite, it.iconType, it.trickIds) } }
}
