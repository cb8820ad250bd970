package com.selvenex.dashboard.profile.ui.screens

/** The profile tab's header: the signed-in user or the sign-in prompt, with the pro status. */
sealed class ProfileState {

    object Loading : ProfileState()

    data class Authorized(val name: String?, val email: String?, val isPro: Boolean) : ProfileState()

    data class Unauthorized(val isPro: Boolean) : ProfileState()
}
