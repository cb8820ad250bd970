/*
 * Plain record of a user, where every field except uid and role may be null.
 */
package com.selvenex.data.model.user.database

import com.selvenex.domain.model.user.UserRole

data class UserDbModel(
    val uid: String,
    val name: String?,
    val email: String?,
    val gcmToken: String?,
    val photoUrl: String?,
    val role: UserRole,
)
