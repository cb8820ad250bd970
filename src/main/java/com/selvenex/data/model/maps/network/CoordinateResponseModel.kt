/*
 * Longitude and latitude read by Gson from the JSON keys lng and lat.
 */
package com.selvenex.data.model.maps.network

import com.google.gson.annotations.SerializedName

data class CoordinateResponseModel(
	@SerializedName("lng") val lng: Double,
	@SerializedName("lat") val lat: Double
)
