/*
 * Immutable user record: required id, optional name, email and photo URL, plus a pro flag.
 */
package com.selvenex.domain.model.user

data class User(
    val id: String,
    val name: String?,
    val email: String?,
    val photoUrl: String?,
    val isPro: Boolean
)
