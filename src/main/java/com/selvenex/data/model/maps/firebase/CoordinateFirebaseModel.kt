package com.selvenex.data.model.maps.firebase

/**
 * A place's position as stored in Firebase; defaults give the no-argument constructor.
 */
data class CoordinateFirebaseModel(
	val latitude: Double = 0.0,
	val longitude: Double = 0.0
)
