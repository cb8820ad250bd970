/*
 * Stores a city name, its localized name and a coordinate.
 */
package com.selvenex.data.model.maps.db

/**
 * This is a plain class, so two instances compare equal only when they are the same object.
 */
class CityInfoDbModel(
    val id: Long = 0,
    val cityName: String,
    val localizedCityName: String,
    val coordinate: CoordinateDbModel
)
