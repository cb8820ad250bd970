/*
 * Holds a city's dryness data: its names, state text, image type and a whole-number percent.
 */
package com.selvenex.domain.model.maps

data class DrynessInfoModel(
    val techCityName: String,
    val cityName: String,
    val drynessStateString: String,
    val imageType: DrynessImageType,
    val percent: Int
)
