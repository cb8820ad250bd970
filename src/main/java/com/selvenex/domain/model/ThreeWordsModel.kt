/*
 * Holds a coordinate together with its words, country, map link and optional nearest place.
 */
package com.selvenex.domain.model

import com.selvenex.domain.model.maps.Coordinate

data class ThreeWordsModel(
    val country: String,
    val nearestPlace: String?,
    val coordinate: Coordinate,
    val words: String,
    val mapLink: String
)
