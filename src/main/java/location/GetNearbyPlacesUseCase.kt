/*
 * Loads every place under the database's places node in one fetch and turns each child into a
 * PlaceModel. It then keeps only the places whose distance from the given coordinate, as the geo
 * helper measures it, is at most the radius. The filtering runs on the device after the whole node
 * is loaded.
 */
package location

import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.maps.firebase.PlaceFirebaseModel
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.MarkerType
import com.selvenex.domain.model.maps.PlaceModel
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.domain.model.maps.ShopDataModel
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject
import wrappers.GeoHelper

/** The places of the database within a radius, in metres, of a coordinate. */
class GetNearbyPlacesUseCase @Inject constructor(
    private val geoHelper: GeoHelper
) {

    fun getPlaces(radius: Int, coordinate: Coordinate): Single<List<PlaceModel>> =
        Single.fromCallable {
            // Tasks.await blocks the subscribing thread until the read completes, and there is no
            // subscribeOn here, so the caller picks that thread. Children with a null value are
            // dropped, and a place exactly at the radius is kept.
            Tasks.await(FirebaseDatabase.getInstance().getReference(PLACES_PATH).get()).children
                .mapNotNull { snapshot -> snapshot.getValue(PlaceFirebaseModel::class.java)?.let { map(snapshot.key ?: "", it) } }
                .filter { geoHelper.distanceBetween(coordinate, it.coordinate) <= radius }
        }

    /**
     * A createdAt that is not a number, such as "abc", gives Date(0). A placeType name that no
     * PlaceType matches gives UNKNOWN. markerType is always PLACE, and shopDataModel stays null
     * when there is no shop data.
     */
    fun map(id: String, model: PlaceFirebaseModel): PlaceModel =
        PlaceModel(
            id = id,
            title = model.title,
            description = model.description,
            coordinate = Coordinate(model.latLng.latitude, model.latLng.longitude),
            createdAt = Date(model.createdAt.toLongOrNull() ?: 0L),
            createdBy = model.createdBy,
            markerType = MarkerType.PLACE,
            placeType = PlaceType.values().firstOrNull { it.name == model.placeType } ?: PlaceType.UNKNOWN,
            showPoster = model.showPoster,
            verified = model.verified,
            shopDataModel = model.shopData?.let { ShopDataModel(it.url, it.logoUrl, it.votes, it.hasInternationalDelivery) }
        )

    private companion object {
        // Path of the node read from the database root.
        const val PLACES_PATH = "places"
    }
}
