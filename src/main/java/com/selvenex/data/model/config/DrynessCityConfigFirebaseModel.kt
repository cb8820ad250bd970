/*
 * Gson-mapped config pairing an enabled flag with a list of city entries.
 */
package com.selvenex.data.model.config

import com.google.gson.annotations.SerializedName

data class DrynessCityConfigFirebaseModel(
    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("cities")
    val cities: List<DrynessCityFirebaseModel>,
)
