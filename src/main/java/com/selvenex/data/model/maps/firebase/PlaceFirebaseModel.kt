/*
 * Holds one map place record, with its position nested as a CoordinateFirebaseModel and optional
 * shop details in shopData.
 */
package com.selvenex.data.model.maps.firebase

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; language and
 * shopData stay null unless set.
 */
data class PlaceFirebaseModel(
	var title: String = "",
	var description: String = "",
	var createdAt: String = "",
	var createdBy: String = "",
	var latLng: CoordinateFirebaseModel = CoordinateFirebaseModel(),
	var markerType: String = "",
	var placeType: String = "",
	var showPoster: Boolean = false,
	val verified: Boolean = false,
	var language: String? = null,
	val shopData: ShopFirebaseModel? = null
)
