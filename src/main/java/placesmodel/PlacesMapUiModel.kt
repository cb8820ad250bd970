package placesmodel

import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.CoordinateBounds
import com.selvenex.domain.model.maps.PlaceType

/** The places map's start camera and the handlers of its controls. */
class PlacesMapUiModel(
    val title: String,
    val center: Coordinate,
    val zoom: Float,
    val onLegendClick: (() -> Unit)?,
) {
    var onCameraMove: ((zoom: Float, center: Coordinate, bounds: CoordinateBounds) -> Unit)? = null
        private set
    var onMarkerClick: ((placeId: String, placeType: PlaceType) -> Unit)? = null
        private set
    var onMapCenterChanged: ((Coordinate) -> Unit)? = null
        private set
    var onAddPlaceClick: ((Coordinate) -> Unit)? = null
        private set
    var onCloseClick: (() -> Unit)? = null
        private set
    /** The app has no place search: the search control stays hidden. */
    val onSearchClick: (() -> Unit)? = null

    fun setOnCameraMove(action: (zoom: Float, center: Coordinate, bounds: CoordinateBounds) -> Unit) {
        onCameraMove = action
    }

    fun setOnPlaceClick(action: (placeId: String, placeType: PlaceType) -> Unit) {
        onMarkerClick = action
    }

    /** The my-location button. */
    fun setOnMyLocationClick(action: (Coordinate) -> Unit) {
        onMapCenterChanged = action
    }

    fun setOnAddPlaceClick(action: (Coordinate) -> Unit) {
        onAddPlaceClick = action
    }

    fun setOnCloseClick(action: () -> Unit) {
        onCloseClick = action
    }
}

/** The marker drawn big for the focused place card. */
data class ZoomedPlaceState(val placeId: String, val placeType: PlaceType, val count: Int)
