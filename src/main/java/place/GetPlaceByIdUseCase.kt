/*
 * Reads one place from the Firebase places node when the Single is subscribed and maps it into a
 * PlaceModel through the nearby-places use case.
 */
package place

import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.maps.firebase.PlaceFirebaseModel
import com.selvenex.domain.model.maps.PlaceModel
import io.reactivex.Single
import javax.inject.Inject
import location.GetNearbyPlacesUseCase

/** One place of the database by its id; an error when there is none. */
class GetPlaceByIdUseCase @Inject constructor(
    private val nearbyPlaces: GetNearbyPlacesUseCase,
) {

    fun execute(placeId: String): Single<PlaceModel> = Single.fromCallable {
        // Tasks.await blocks the calling thread and throws if called on the main thread, so
        // subscribe on a background scheduler. A failed read throws and the Single errors.
        val snapshot = Tasks.await(FirebaseDatabase.getInstance().getReference("places").child(placeId).get())
        // A missing child gives a null value, which becomes an error of the Single.
        val model = snapshot.getValue(PlaceFirebaseModel::class.java) ?: throw NoSuchElementException("No place $placeId")
        nearbyPlaces.map(placeId, model)
    }
}
