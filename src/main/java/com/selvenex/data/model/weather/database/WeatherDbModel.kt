package com.selvenex.data.model.weather.database

/**
 * Representation of the weather for local db
 *
 * @property cityName the name of the city
 * @property degrees the degrees of the temp
 * @property degreesFeelsLike the degrees of the realfeel temp
 * @property weatherDescription the description of the weather
 * @property unit the unit of degrees
 * @property weatherType the main type of the weather(Clouds, Rain, Sunny, etc...)
 * @property isWindy shows if it is windy
 * */
data class WeatherDbModel(
    val cityName: String,
    val degrees: Int,
    val degreesFeelsLike: Int,
    val weatherDescription: String,
    val unit: String,
    val weatherType: String,
    val isWindy: Boolean
)
