package com.selvenex.data.model.weather.network

import com.google.gson.annotations.SerializedName

/**
 * Wrapper of the weather server response
 *
 * @property weatherInfo container of weather(main type, description, and so on)
 * @property values container of values of weather(degrees)
 * @property windInfo container of wind info(speed, direction, gust)
 * */
data class WeatherResponseModel(
    @SerializedName("weather") val weatherInfo: List<WeatherInfoResponseModel>,
    @SerializedName("main") val values: WeatherValuesResponseModel,
    @SerializedName("wind") val windInfo: WeatherWindResponseModel
)
