/*
 * Gson model of a three-words location lookup: a words string with its country, language, map
 * value and nested coordinates.
 */
package com.selvenex.data.model.maps.network

import com.google.gson.annotations.SerializedName

/**
 * nearestPlace is the only field declared nullable.
 */
data class ThreeWordsResponseModel(
	@SerializedName("country") val country: String,
	@SerializedName("nearestPlace") val nearestPlace: String?,
	@SerializedName("coordinates") val coordinates: CoordinateResponseModel,
	@SerializedName("words") val words: String,
	@SerializedName("language") val language: String,
	@SerializedName("map") val map: String
)
