/*
 * Makes one marker model per place, keeping its id, type and coordinate, in input order.
 */
package mappers

import com.selvenex.domain.model.maps.PlaceModel
import javax.inject.Inject
import uimodels.PlaceMarkerUiModel

/** One marker per place. */
class PlaceMarkerUiMapper @Inject constructor() {

    /**
     * Both marker numbers are fixed at 1.
     */
    fun map(places: List<PlaceModel>): List<PlaceMarkerUiModel> = places.map { place ->
        PlaceMarkerUiModel(place.id, place.placeType, place.coordinate, marker = 1, smallZoomMarker = 1)
    }
}
