/*
 * Pairs a city's name and localized name with its coordinate.
 */
package com.selvenex.domain.model.cities

import com.selvenex.domain.model.maps.Coordinate

data class CityInfo(
    val cityName: String,
    val localizedCityName: String,
    val coordinate: Coordinate
)
