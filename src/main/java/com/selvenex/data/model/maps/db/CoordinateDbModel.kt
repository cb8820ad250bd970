/*
 * Holds the latitude and longitude used by the address, city and place models.
 */
package com.selvenex.data.model.maps.db

data class CoordinateDbModel(
    val lat: Double,
    val lng: Double
)
