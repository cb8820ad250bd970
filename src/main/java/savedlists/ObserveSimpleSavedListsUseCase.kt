package savedlists

import com.selvenex.domain.model.trick.SimpleSavedList
import dao.UserDao
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

/** The stored user's saved lists, again after each change of the user; nothing while no user is stored. */
class ObserveSimpleSavedListsUseCase @Inject constructor(
    private val userDao: UserDao,
) {

    fun observe(): Flow<List<SimpleSavedList>> =
        userDao.observeUser()
            .switchMapSingle { userDao.getUser() }
            .map { user -> user.savedLists.map { SimpleSavedList(it.id, it.listName, it.isFavorite, it.iconType, it.trickIds) } }
            .asFlow()
}
