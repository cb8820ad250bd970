/*
 * Fetches the whole places node once and maps each child to a PlaceModel through the nearby-places
 * use case.
 */
package usecases

import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.maps.firebase.PlaceFirebaseModel
import com.selvenex.domain.model.maps.PlaceModel
import io.reactivex.Single
import javax.inject.Inject
import location.GetNearbyPlacesUseCase

/** Every place of the database. */
class GetAllPlacesUseCase @Inject constructor(
    private val nearbyPlaces: GetNearbyPlacesUseCase,
) {

    fun execute(): Single<List<PlaceModel>> = Single.fromCallable {
        // Tasks.await blocks the subscribing thread. Children that fail to deserialize are
        // dropped, and a null key is passed on as an empty string.
        Tasks.await(FirebaseDatabase.getInstance().getReference("places").get()).children
            .mapNotNull { snapshot -> snapshot.getValue(PlaceFirebaseModel::class.java)?.let { nearbyPlaces.map(snapshot.key ?: "", it) } }
    }
}
