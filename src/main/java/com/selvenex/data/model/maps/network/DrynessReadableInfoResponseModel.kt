/*
 * Human-readable dryness details for a city, read by Gson; DrynessResponseModel nests this under
 * readableInfo.
 */
package com.selvenex.data.model.maps.network

import com.google.gson.annotations.SerializedName

/**
 * imageType is the only field declared nullable.
 */
data class DrynessReadableInfoResponseModel(
	@SerializedName("cityName") val cityName: String,
	@SerializedName("drynessState") val drynessState: String,
	@SerializedName("imageType") val imageType: String?,
	@SerializedName("percent") val percent: Int
)
