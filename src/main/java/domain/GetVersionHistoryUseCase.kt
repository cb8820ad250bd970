/*
 * Reads the `versionHistory` node through FirebaseRx and turns each child into a
 * VersionHistoryModel carrying code, name, text and date.
 */
package domain

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.other.VersionHistoryFirebaseModel
import com.selvenex.domain.model.settings.VersionHistoryModel
import io.reactivex.Single
import javax.inject.Inject
import realtime.FirebaseRx

/** The app's past versions under `versionHistory`. */
class GetVersionHistoryUseCase @Inject constructor(
    private val firebaseDatabase: FirebaseDatabase,
) {

    /**
     * Nothing here sorts by versionCode; entries keep the order of the snapshot's children, and
     * children whose value is null are skipped.
     */
    fun getVersionHistory(): Single<List<VersionHistoryModel>> =
        FirebaseRx.observeValue(firebaseDatabase.getReference(VERSION_HISTORY))
            .map { snapshot ->
                snapshot.children
                    .mapNotNull { it.getValue(VersionHistoryFirebaseModel::class.java) }
                    .map { VersionHistoryModel(it.versionCode, it.versionName, it.text, it.date) }
            }

    private companion object {
        const val VERSION_HISTORY = "versionHistory"
    }
}
