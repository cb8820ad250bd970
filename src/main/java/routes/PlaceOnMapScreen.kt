package routes

import com.selvenex.domain.model.maps.Coordinate

/** The places map, centred on a coordinate under a title. */
data class PlaceOnMapScreen(
    val title: String,
    val coordinate: Coordinate,
)
