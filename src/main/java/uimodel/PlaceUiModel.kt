package uimodel

import com.selvenex.domain.model.maps.Coordinate
import model.PlaceDetailUiModel
import model.ShortInfoUiModel

/** A place as the detail screen shows it: the short info card and the details. */
class PlaceUiModel(
    val coordinate: Coordinate,
    val shortInfo: ShortInfoUiModel,
    val details: PlaceDetailUiModel,
) {
    var onRetryClick: (() -> Unit)? = null
        private set

    /** The map preview and the route button show the place on a map. */
    fun setOnMapClick(action: () -> Unit) {
        shortInfo.routeClickListener = action
        details.routeClickListener = action
    }

    fun setOnRetryClick(action: () -> Unit) {
        onRetryClick = action
    }

    /** The share button. */
    fun setOnDeeplinkClick(action: () -> Unit) {
        details.saveClickListener = action
    }
}
