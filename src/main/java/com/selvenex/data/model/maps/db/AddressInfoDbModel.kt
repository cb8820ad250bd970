/*
 * Holds one stored address as nullable parts, with a required coordinate, techName and locale, and
 * an id that defaults to 0 when none is given.
 */
package com.selvenex.data.model.maps.db

import java.util.Locale

data class AddressInfoDbModel(
    val id: Long = 0,
    val adminArea: String?,
    val subAdminArea: String?,
    val locality: String?,
    val subLocality: String?,
    val thoroughfare: String?,
    val subThoroughfare: String?,
    val featureName: String?,
    val premises: String?,
    val postalCode: String?,
    val countryCode: String?,
    val countryName: String?,
    val coordinate: CoordinateDbModel,
    val techName: String,
    val locale: Locale
)
