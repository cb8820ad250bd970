package uimodels

import placesinfo.PlacesInfo

/** The cards of the places in view. */
class PlaceMarkersUiModel(val placeCards: List<PlaceCardUiModel>) : PlacesInfo {
    var onItemSelected: ((Int) -> Unit)? = null
        private set

    fun setOnItemSelected(action: (Int) -> Unit) {
        onItemSelected = action
    }
}
