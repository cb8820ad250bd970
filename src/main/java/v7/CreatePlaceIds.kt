/*
 * Gathers the create-place screen's view ids and layout in one place, so its code refers to them
 * by role.
 */
package v7

import com.selvenex.yury.rollertutor.R

object CreatePlaceIds {
    val titleInput = R.id.create_place_title_input
    val descriptionInput = R.id.create_place_description_input
    /**
     * mapOverlay and toolbar point to the generic map and toolbar ids rather than create_place_
     * ids.
     */
    val mapOverlay = R.id.map
    val typeHintView = R.id.create_place_type_hint
    val coordinateInput = R.id.create_place_coordinate
    val changeAddressButton = R.id.create_place_change_address
    val progressView = R.id.create_place_progress
    val descriptionLayout = R.id.create_place_description_layout
    val titleLayout = R.id.create_place_title_layout
    val typeInput = R.id.create_place_type_input
    val toolbar = R.id.toolbar
    val saveButton = R.id.create_place_save
}

object CreatePlaceLayout {
    val layout = R.layout.activity_create_place
}
