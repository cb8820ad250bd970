/*
 * Immutable value for a map place, holding its id, text, coordinate, creation details, marker and
 * place types, two flags, and nullable shop details.
 */
package com.selvenex.domain.model.maps

import java.util.Date

data class PlaceModel(
    val id: String,
    val title: String,
    val description: String,
    val coordinate: Coordinate,
    val createdAt: Date,
    val createdBy: String,
    val markerType: MarkerType,
    val placeType: PlaceType,
    val showPoster: Boolean,
    val verified: Boolean,
    val shopDataModel: ShopDataModel?
)
