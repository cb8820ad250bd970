/*
 * Holds an about entry read from Firebase Realtime Database: an image, its credit name and link,
 * and optional localized text under snake_case keys.
 */
package com.selvenex.data.model.category

import com.selvenex.domain.model.internationalization.MultiString
import com.google.firebase.database.PropertyName

/**
 * Every parameter has a default, so Kotlin emits the no-argument constructor Firebase's mapper
 * needs.
 */
data class AboutFirebaseModel(
    @get:PropertyName("image") @set:PropertyName("image") var image: String = "",
    @get:PropertyName("image_by") @set:PropertyName("image_by") var imageBy: String = "",
    @get:PropertyName("image_by_link") @set:PropertyName("image_by_link") var imageLink: String = "",
    @get:PropertyName("text") @set:PropertyName("text") var text: MultiString? = null
)
