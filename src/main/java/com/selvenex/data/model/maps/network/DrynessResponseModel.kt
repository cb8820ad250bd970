/*
 * Top-level dryness response: the JSON key city fills cityName, and readableInfo holds the nested
 * details.
 */
package com.selvenex.data.model.maps.network

import com.google.gson.annotations.SerializedName

data class DrynessResponseModel(
	@SerializedName("city") val cityName: String,
	@SerializedName("readableInfo") val readableInfo: DrynessReadableInfoResponseModel
)
