/*
 * Reads the `gratitudes` node through FirebaseRx and turns each child into a GratitudeModel,
 * keeping the order of the snapshot's children.
 */
package domain

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.other.GratitudeFirebaseModel
import com.selvenex.domain.model.settings.GratitudeModel
import io.reactivex.Single
import javax.inject.Inject
import realtime.FirebaseRx

/** The thanks list under `gratitudes`. */
class GetGratitudesUseCase @Inject constructor(
    private val firebaseDatabase: FirebaseDatabase,
) {

    /**
     * Children whose value is null are dropped by mapNotNull, and an empty node gives an empty
     * list.
     */
    fun getGratitudes(): Single<List<GratitudeModel>> =
        FirebaseRx.observeValue(firebaseDatabase.getReference(GRATITUDES))
            .map { snapshot ->
                snapshot.children
                    .mapNotNull { it.getValue(GratitudeFirebaseModel::class.java) }
                    .map { GratitudeModel(it.iconType, it.title, it.subtitle, it.link) }
            }

    private companion object {
        const val GRATITUDES = "gratitudes"
    }
}
