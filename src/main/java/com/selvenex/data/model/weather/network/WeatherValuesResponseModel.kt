package com.selvenex.data.model.weather.network

import com.google.gson.annotations.SerializedName

/**
 * Representation of weather values from network
 *
 * @property temperature temperature value
 * @property feelsLike realfeeling temperature for user value
 * */
data class WeatherValuesResponseModel(
    @SerializedName("temp") val temperature: Double,
    @SerializedName("feels_like") val feelsLike: Double
)
