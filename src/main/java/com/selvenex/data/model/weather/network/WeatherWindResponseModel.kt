package com.selvenex.data.model.weather.network

import com.google.gson.annotations.SerializedName

/**
 * Representation of weather wind
 *
 * @property speed the speed level of wind
 * @property degrees the direction of wind
 * @property gust the wind gust value
 * */
data class WeatherWindResponseModel(
    @SerializedName("speed") val speed: Double,
    @SerializedName("deg") val degrees: Int,
    @SerializedName("gust") val gust: Double
)
