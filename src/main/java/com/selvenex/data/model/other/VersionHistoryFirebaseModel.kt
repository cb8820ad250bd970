/*
 * Maps one version history entry to and from a Firebase Realtime Database node, with version code,
 * name, text and date.
 */
package com.selvenex.data.model.other

import com.selvenex.domain.model.internationalization.MultiString
import com.google.firebase.database.PropertyName

/**
 * Because every property has a default (0, empty string or an empty MultiString), Firebase can
 * build an empty instance and fill in only the keys present.
 */
data class VersionHistoryFirebaseModel(
    @get:PropertyName("versionCode") @set:PropertyName("versionCode") var versionCode: Int = 0,
    @get:PropertyName("versionName") @set:PropertyName("versionName") var versionName: String = "",
    @get:PropertyName("text") @set:PropertyName("text") var text: MultiString = MultiString(),
    @get:PropertyName("date") @set:PropertyName("date") var date: Long = 0L
)
