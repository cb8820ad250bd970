package com.selvenex.data.model.weather.network

import com.google.gson.annotations.SerializedName

/**
 * Representation of weather params that we get with the response
 *
 * @property id weather container id
 * @property mainType main type of weather
 * @property description detailed description of the given weather
 * */
data class WeatherInfoResponseModel(
    @SerializedName("id") val id: Long,
    @SerializedName("main") val mainType: String,
    @SerializedName("description") val description: String
)
