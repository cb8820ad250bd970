package model

import com.selvenex.domain.model.maps.Coordinate

/** The point under the map's centre, and the tap that hands it on. */
class CoordinateUiModel(val text: String, val coordinate: Coordinate) {
    var callback: ((Coordinate) -> Unit)? = null
        private set

    fun setOnInfoClick(action: (Coordinate) -> Unit) {
        callback = action
    }
}
