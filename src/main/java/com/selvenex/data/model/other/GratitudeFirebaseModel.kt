/*
 * Maps one gratitude entry to and from a Firebase Realtime Database node, with a title, subtitle,
 * icon type and optional link.
 */
package com.selvenex.data.model.other

import com.selvenex.domain.model.internationalization.MultiString
import com.selvenex.domain.model.settings.GratitudeIconType
import com.google.firebase.database.PropertyName

/**
 * Every property is a var with a default, so Firebase can use the no-arg constructor and setters.
 * The subtitle is stored under the key description, and link stays null when absent.
 */
data class GratitudeFirebaseModel(
    @get:PropertyName("title") @set:PropertyName("title") var title: MultiString = MultiString(),
    @get:PropertyName("description") @set:PropertyName("description") var subtitle: MultiString = MultiString(),
    @get:PropertyName("iconType") @set:PropertyName("iconType") var iconType: GratitudeIconType = GratitudeIconType.PROFILE,
    @get:PropertyName("link") @set:PropertyName("link") var link: String? = null
)
