/*
 * Holds the shop data that a place can carry: a url, an optional logoUrl, a vote count and a
 * delivery flag.
 */
package com.selvenex.data.model.maps.db

data class ShopDbModel(
    val url: String,
    val logoUrl: String?,
    val votes: Int,
    val hasInternationalDelivery: Boolean
)
