/*
 * Maps a user record in the Firebase Realtime Database to a Kotlin object, with each property tied
 * to its stored key on both getter and setter. Some Kotlin names differ from the stored keys, such
 * as name for displayName, favoriteTricks for favTricks and savedLists for savedTrickLists. The
 * default values and the parameterless constructor let the database mapper create an empty
 * instance and then fill it through the setters.
 */
package com.selvenex.data.model.user.firebase

import com.selvenex.domain.model.user.UserRoleLegacy
import com.google.firebase.database.PropertyName

/**
 * A key missing from the stored record keeps its default here: empty strings and lists, a count of
 * zero, and the role USER.
 */
data class UserFirebaseModel(
    @get:PropertyName("uid") @set:PropertyName("uid")
    var uid: String = "",
    @get:PropertyName("displayName") @set:PropertyName("displayName")
    var name: String = "",
    @get:PropertyName("email") @set:PropertyName("email")
    var email: String = "",
    @get:PropertyName("gcmToken") @set:PropertyName("gcmToken")
    var gcmToken: String = "",
    @get:PropertyName("photoUrl") @set:PropertyName("photoUrl")
    var photoUrl: String = "",
    @get:PropertyName("userRole") @set:PropertyName("userRole")
    var role: UserRoleLegacy = UserRoleLegacy.USER,
    @get:PropertyName("learnedFromPredictionCount") @set:PropertyName("learnedFromPredictionCount")
    var learnedFromPredictionCount: Int = 0,
    @get:PropertyName("doneTricks") @set:PropertyName("doneTricks")
    var doneTricks: List<String> = emptyList(),
    @get:PropertyName("favTricks") @set:PropertyName("favTricks")
    var favoriteTricks: List<String> = emptyList(),
    @get:PropertyName("savedTrickLists") @set:PropertyName("savedTrickLists")
    var savedLists: Map<String, SaveListModel> = emptyMap()
) {
    /**
     * Repeats the primary defaults as a parameterless form for the database mapper to call.
     */
    constructor() : this(
        "", //uid
        "", //name
        "", //email
        "", //gcm token
        "", //photoUrl
        UserRoleLegacy.USER,
        0, //learned from prediction count
        emptyList(), //done tricks
        emptyList(), //fav tricks
        emptyMap() // saved lists
    )
}
