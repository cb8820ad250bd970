// Stand-in for Firebase Authentication: the Google credential and its provider.
package com.google.firebase.auth

class AuthCredential internal constructor(
    val provider: String,
    internal val idToken: String?,
    internal val accessToken: String?
)

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        // Only null is refused, so empty tokens pass, unlike Firebase, which rejects empty ones
        // too.
        require(idToken != null || accessToken != null) { "Must specify an idToken or an accessToken." }
        return AuthCredential(PROVIDER_ID, idToken, accessToken)
    }
}
