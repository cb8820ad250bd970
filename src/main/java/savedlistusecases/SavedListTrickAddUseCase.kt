/*
 * Adds a trick to a saved list in two steps. First it reads the list's trickIds in the Realtime
 * Database and writes them back with the trick added. Then it patches the Room copy of the user
 * the same way. The Room step runs only after the remote write completes, so a failed remote write
 * leaves Room as it was.
 */
package savedlistusecases

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.user.database.relations.ListToTrickRelation
import dao.UserDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import realtime.FirebaseRx
import remote.FirebaseReferenceProvider
import repositories.UserRepository

/** Adds a trick to one of the signed-in user's saved lists, in the database and in Room. */
class SavedListTrickAddUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val firebaseDatabase: FirebaseDatabase,
    private val firebaseReferenceProvider: FirebaseReferenceProvider,
    private val userDao: UserDao,
) {

    fun addTrick(listId: String, trickId: Long): Completable {
        // Without a signed-in user the Completable fails at once, and nothing is read or written.
        val uid = userRepository.getCurrentUserId() ?: return Completable.error(IllegalStateException("Not signed in"))
        val trickIds = firebaseDatabase.getReference(firebaseReferenceProvider.userPath(uid))
            .child("savedTrickLists").child(listId).child("trickIds")
        // The Room read and write run on the io scheduler once the remote write is done.
        return FirebaseRx.observeValue(trickIds)
            .flatMapCompletable { snapshot ->
                val ids = (snapshot.value as? List<*>).orEmpty().map { (it as Number).toLong() }
                // A node that is not a list reads as empty; distinct stops a repeat, so [3, 7]
                // plus 7 stays [3, 7] and an empty node gives [7].
                FirebaseRx.setValue(trickIds, (ids + trickId).distinct())
            }
            .observeOn(Schedulers.io())
            .andThen(userDao.getUser())
            .flatMapCompletable { user ->
                // The Room copy of the user gets the trick too, so the lists show it at once.
                Completable.fromAction {
                    // Only the list with a matching id gets the trick, and the relation rows get a
                    // new pair; both are made distinct, so adding the same trick twice changes
                    // nothing.
                    userDao.saveUser(user.copy(
                        savedLists = user.savedLists.map { if (it.id == listId) it.copy(trickIds = (it.trickIds + trickId).distinct()) else it },
                        savedListsRelations = (user.savedListsRelations + ListToTrickRelation(listId, trickId)).distinct(),
                    ))
                }
            }
    }
}
