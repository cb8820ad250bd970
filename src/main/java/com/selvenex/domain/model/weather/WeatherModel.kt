/*
 * Immutable weather snapshot for one city; the last-update timestamp defaults to 0 when it is not
 * supplied.
 */
package com.selvenex.domain.model.weather

data class WeatherModel(
    val cityName: String,
    val degrees: Int,
    val degreesFeelsLike: Int,
    val unit: UnitType,
    val weatherDescription: String,
    val weatherType: WeatherType,
    val isWindy: Boolean,
    val lastUpdatedTimeStamp: Long = 0L
)
