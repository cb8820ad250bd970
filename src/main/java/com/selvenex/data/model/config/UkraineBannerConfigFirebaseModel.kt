/*
 * Banner config read with Gson, where each field maps to its own JSON key: an on/off flag, title,
 * description, button label and URL, and background image.
 */
package com.selvenex.data.model.config

import com.google.gson.annotations.SerializedName

data class UkraineBannerConfigFirebaseModel(
    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("buttonTitle")
    val buttonTitle: String,

    @SerializedName("buttonUrl")
    val buttonUrl: String,

    @SerializedName("backgroundImg")
    val backgroundImg: String
)
