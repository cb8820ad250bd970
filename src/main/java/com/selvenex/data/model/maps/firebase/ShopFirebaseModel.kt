/*
 * Shop details for a place; every field has a default, logoUrl being null.
 */
package com.selvenex.data.model.maps.firebase

data class ShopFirebaseModel(
	val url: String = "",
	val logoUrl: String? = null,
	val votes: Int = 0,
	val hasInternationalDelivery: Boolean = false
)
