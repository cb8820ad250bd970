/*
 * Mirrors a user record in Firebase Realtime Database. Kotlin property names map to stored keys
 * such as displayName, favTricks and savedTrickLists, and saved trick lists are nested as
 * SaveListModel values in a string-keyed map.
 */
package com.selvenex.data.model.user.firebase

import com.selvenex.domain.model.user.UserRole
import com.google.firebase.database.PropertyName

/**
 * Every parameter has a default, so Kotlin generates the no-argument constructor Firebase needs to
 * deserialize. Annotating both getter and setter makes reads and writes use the same stored key.
 */
data class UserModel(
    @get:PropertyName("uid") @set:PropertyName("uid") var uid: String = "",
    @get:PropertyName("displayName") @set:PropertyName("displayName") var name: String = "",
    @get:PropertyName("email") @set:PropertyName("email") var email: String = "",
    @get:PropertyName("gcmToken") @set:PropertyName("gcmToken") var gcmToken: String = "",
    @get:PropertyName("photoUrl") @set:PropertyName("photoUrl") var photoUrl: String = "",
    @get:PropertyName("userRole") @set:PropertyName("userRole") var role: UserRole = UserRole.USER,
    @get:PropertyName("learnedFromPredictionCount")
    @set:PropertyName("learnedFromPredictionCount") var learnedFromPredictionCount: Int = 0,
    @get:PropertyName("doneTricks") @set:PropertyName("doneTricks") var doneTricks: List<String> = listOf(),
    @get:PropertyName("favTricks") @set:PropertyName("favTricks") var favoriteTricks: List<String> = listOf(),
    @get:PropertyName("savedTrickLists")
    @set:PropertyName("savedTrickLists") var savedLists: Map<String, SaveListModel> = emptyMap()
)
