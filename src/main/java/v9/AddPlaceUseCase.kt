/*
 * Turns the create-place form and the stored user id into a place record and writes it under a new
 * child of the places node in the Firebase Realtime Database, but only once the returned
 * Completable is subscribed.
 */
package v9

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.maps.firebase.CoordinateFirebaseModel
import com.selvenex.data.model.maps.firebase.PlaceFirebaseModel
import com.selvenex.domain.model.maps.CreatePlaceFieldWrapper
import com.selvenex.domain.model.maps.MarkerType
import io.reactivex.Completable
import java.util.Locale
import javax.inject.Inject
import repository.PreferenceRepository

/** Writes a new place of the signed-in user to the database; it waits for moderation (not verified). */
class AddPlaceUseCase @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {

    fun execute(fields: CreatePlaceFieldWrapper): Completable = Completable.fromAction {
        // A null coordinate or user id throws here, so the Completable fails and nothing is
        // written.
        val coordinate = requireNotNull(fields.coordinate) { "No coordinate" }
        val place = PlaceFirebaseModel(
            title = fields.title.trim(),
            description = fields.description.trim(),
            createdAt = System.currentTimeMillis().toString(),
            createdBy = requireNotNull(preferenceRepository.getUserId()) { "Not signed in" },
            latLng = CoordinateFirebaseModel(coordinate.lat, coordinate.lng),
            markerType = MarkerType.PLACE.name,
            placeType = fields.placeType.name,
            language = Locale.getDefault().language,
        )
        // push() makes a fresh unique key, so each call adds a record instead of overwriting one.
        FirebaseDatabase.getInstance().getReference("places").push().setValue(place)
    }
}
