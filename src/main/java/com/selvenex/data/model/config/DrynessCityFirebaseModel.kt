/*
 * Gson-mapped city entry: the JSON name key fills cityName, alongside its aliases.
 */
package com.selvenex.data.model.config

import com.google.gson.annotations.SerializedName

data class DrynessCityFirebaseModel(
    @SerializedName("name")
    val cityName: String,

    @SerializedName("aliases")
    val aliases: List<String>,
)
