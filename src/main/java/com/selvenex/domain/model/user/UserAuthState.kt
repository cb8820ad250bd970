/*
 * Models authentication as three states, where only Authorized carries a User.
 */
package com.selvenex.domain.model.user

sealed interface UserAuthState {
    object Loading : UserAuthState
    object Unauthorized : UserAuthState
    data class Authorized(val user: User) : UserAuthState
}
