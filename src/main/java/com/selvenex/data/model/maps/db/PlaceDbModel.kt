/*
 * Describes a stored map place with its creator, creation time, coordinate, types and flags, and
 * an optional shopDbModel; its id is a String without a default.
 */
package com.selvenex.data.model.maps.db

import com.selvenex.domain.model.maps.MarkerType
import com.selvenex.domain.model.maps.PlaceType
import java.util.Date

data class PlaceDbModel(
    val id: String,

    val title: String,

    val description: String,

    val createdAt: Date,

    val createdBy: String,

    val coordinateDbModel: CoordinateDbModel,

    val markerType: MarkerType,

    val placeType: PlaceType,

    val showPoster: Boolean,

    val verified: Boolean,

    val shopDbModel: ShopDbModel?
)
