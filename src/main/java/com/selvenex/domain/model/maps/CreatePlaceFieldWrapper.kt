/*
 * Holds the mutable fields of a new place, which start empty, with no coordinate and the
 * PLACE_TO_SKATE type.
 */
package com.selvenex.domain.model.maps

data class CreatePlaceFieldWrapper(
    var title: String = "",
    var description: String = "",
    var coordinate: Coordinate? = null,
    var placeType: PlaceType = PlaceType.PLACE_TO_SKATE
)
