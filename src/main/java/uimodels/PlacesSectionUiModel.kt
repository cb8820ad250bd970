package uimodels

import widgets.BaseWidget

/** A titled list of place cards with an "add place" action. */
class PlacesSectionUiModel(
    val title: String,
    val addText: String,
    val widgets: List<BaseWidget>,
) {
    var onAddClickListener: () -> Unit = {}
}
