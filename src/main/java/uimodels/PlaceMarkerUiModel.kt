package uimodels

import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceType

/** One place's marker: where, and the number it shows close up ([marker]) and zoomed out ([smallZoomMarker]). */
data class PlaceMarkerUiModel(
    val id: String,
    val placeType: PlaceType,
    val coordinate: Coordinate,
    val marker: Int,
    val smallZoomMarker: Int,
) {
    val placeId: String get() = id
    val count: Int get() = marker
}
