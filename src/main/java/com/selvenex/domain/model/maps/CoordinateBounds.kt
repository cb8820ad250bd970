/*
 * Describes a rectangle by its southwest and northeast corner coordinates.
 */
package com.selvenex.domain.model.maps

data class CoordinateBounds(
    val southwest: Coordinate,
    val northeast: Coordinate
)
