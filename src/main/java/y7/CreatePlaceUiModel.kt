/*
 * Holds the create place form's fixed values, plus two callbacks that are attached after
 * construction through onSaveClick and onLocationClick.
 */
package y7

import com.selvenex.domain.model.maps.Coordinate

/** The create place form: limits, place types, the map preview and its actions. */
class CreatePlaceUiModel(
    val titleMaxLength: Int,
    val descriptionMaxLength: Int,
    val changeAddressButtonText: String,
    val placeTypes: List<String>,
    val placeType: String,
    val coordinate: Coordinate,
    val mapZoom: Float,
    val typeHintAction: (() -> Unit)?,
) {
    /**
     * Stays null until onLocationClick is called, because only that method can set it.
     */
    var changeAddressAction: (() -> Unit)? = null
        private set
    var saveAction: (() -> Unit)? = null
        private set

    /**
     * Each call replaces the previous save action.
     */
    fun onSaveClick(action: () -> Unit) {
        saveAction = action
    }

    fun onLocationClick(action: () -> Unit) {
        changeAddressAction = action
    }
}
