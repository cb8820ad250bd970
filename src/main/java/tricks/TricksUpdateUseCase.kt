/*
 * Reads the tricks node of the Realtime Database through FirebaseRx, turns each child that
 * deserializes into a TrickModel into its database wrapper with the mapper, and hands the whole
 * list to the DAO in one saveTricks call.
 */
package tricks

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.trick.firebase.TrickModel
import dao.TrickDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import mapping.TrickDbMapper
import realtime.FirebaseRx

/** Replaces the trick catalogue in Room with the one in the Realtime Database. */
class TricksUpdateUseCase @Inject constructor(
    private val firebaseDatabase: FirebaseDatabase,
    private val trickDao: TrickDao,
    private val trickDbMapper: TrickDbMapper,
) {

    /**
     * Children that fail to deserialize are dropped by mapNotNull. observeOn moves the DAO write
     * onto the io scheduler, so it does not run on the thread that delivers the snapshot.
     */
    fun update(): Completable =
        FirebaseRx.observeValue(firebaseDatabase.getReference(TRICKS_PATH))
            .map { snapshot -> snapshot.children.mapNotNull { it.getValue(TrickModel::class.java) } }
            .observeOn(Schedulers.io())
            .flatMapCompletable { tricks ->
                Completable.fromAction { trickDao.saveTricks(tricks.map(trickDbMapper::toDbWrapper)) }
            }

    private companion object {
        const val TRICKS_PATH = "tricks"
    }
}
