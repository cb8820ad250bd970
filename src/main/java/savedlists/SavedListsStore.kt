package savedlists

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.db.AppDatabase
import com.selvenex.data.model.user.firebase.UserModel
import com.selvenex.data.network.FirebaseApi
import dao.UserDao
import errors.UnauthorizedException
import failures.UserParseException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import mapping.UserDbMapper
import realtime.FirebaseRx
import remote.FirebaseReferenceProvider
import repositories.UserRepository

/**
 * The signed-in user's saved lists: written under users/<uid>/savedTrickLists in the Realtime
 * Database (create and remove through the list functions), then copied into Room, where the screens
 * read them.
 */
class SavedListsStore @Inject constructor(
    private val userRepository: UserRepository,
    private val firebaseApi: FirebaseApi,
    private val firebaseDatabase: FirebaseDatabase,
    private val firebaseReferenceProvider: FirebaseReferenceProvider,
    private val userDao: UserDao,
    private val userDbMapper: UserDbMapper,
    private val database: AppDatabase,
) {

    /** Creates a list named [title], holding [trickId] when given; emits the new list's id. */
    fun create(title: String, trickId: Long?): Single<String> = withUser { uid ->
        firebaseApi.createList(title, uid, trickId).flatMap { response -> sync(uid).toSingleDefault(response.listId) }
    }

    fun rename(listId: String, title: String): Completable = withUser { uid ->
        FirebaseRx.setValue(list(uid, listId).child("listName"), title).andThen(sync(uid)).toSingleDefault(Unit)
    }.ignoreElement()

    fun delete(listId: String): Completable = withUser { uid ->
        firebaseApi.removeList(listId, uid).flatMap { sync(uid).toSingleDefault(Unit) }
    }.ignoreElement()

    fun removeTrick(listId: String, trickId: Long): Completable = withUser { uid ->
        val trickIds = list(uid, listId).child("trickIds")
        FirebaseRx.observeValue(trickIds)
            .flatMapCompletable { snapshot ->
                val ids = (snapshot.value as? List<*>).orEmpty().map { (it as Number).toLong() }
                FirebaseRx.setValue(trickIds, ids - trickId)
            }
            .andThen(sync(uid))
            .toSingleDefault(Unit)
    }.ignoreElement()

    /** How many lists the user keeps (as stored in Room). */
    fun count(): Single<Int> = userDao.getUser().map { it.savedLists.size }

    private fun <T : Any> withUser(action: (String) -> Single<T>): Single<T> {
        val uid = userRepository.getCurrentUserId() ?: return Single.error(UnauthorizedException())
        return action(uid)
    }

    private fun list(uid: String, listId: String) =
        firebaseDatabase.getReference(firebaseReferenceProvider.userPath(uid)).child(LISTS).child(listId)

    /** Replaces the user's rows in Room with the stored user record, so removed lists go too. */
    private fun sync(uid: String): Completable =
        FirebaseRx.observeValue(firebaseDatabase.getReference(firebaseReferenceProvider.userPath(uid)))
            .map { snapshot -> snapshot.getValue(UserModel::class.java) ?: throw UserParseException("Failed to parse user") }
            .observeOn(Schedulers.io())
            .flatMapCompletable { user ->
                Completable.fromAction {
                    val wrapper = userDbMapper.toDbWrapper(user)
                    database.runInTransaction {
                        userDao.signOut()
                        userDao.saveUser(wrapper)
                    }
                }
            }

    private companion object {
        const val LISTS = "savedTrickLists"
    }
}
