package uimodels

import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceType

/** One place or shop card; [distance] is empty without an own position. */
data class PlaceCardUiModel(
    val id: String,
    val title: String,
    val description: String,
    val distance: String,
    val coordinate: Coordinate,
    val color: Int,
    val placeType: PlaceType,
) {
    var clickAction: (String, PlaceType) -> Unit = { _, _ -> }

    fun setOnClick(action: (PlaceCardUiModel) -> Unit) {
        clickAction = { _, _ -> action(this) }
    }
}
