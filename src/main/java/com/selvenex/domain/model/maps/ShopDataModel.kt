/*
 * Shop details with a link, a nullable logo link, a vote count and an international delivery flag.
 */
package com.selvenex.domain.model.maps

data class ShopDataModel(
    val url: String,
    val logoUrl: String?,
    val votes: Int,
    val hasInternationalDelivery: Boolean
)
