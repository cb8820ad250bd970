// Stand-in for Google Sign-In: the account the local picker returns, carried in intent extras.
package com.google.android.gms.auth.api.signin

import android.content.Intent

/**
 * Unlike the library's account, this has no photo URL, given or family name, or granted scopes.
 */
class GoogleSignInAccount internal constructor(
    val id: String,
    val email: String?,
    val displayName: String?,
    val idToken: String?
) {
    internal fun toIntent(): Intent = Intent()
        .putExtra(EXTRA_ID, id)
        .putExtra(EXTRA_EMAIL, email)
        .putExtra(EXTRA_DISPLAY_NAME, displayName)
        .putExtra(EXTRA_ID_TOKEN, idToken)

    internal companion object {
        private const val EXTRA_ID = "signin.account.id"
        private const val EXTRA_EMAIL = "signin.account.email"
        private const val EXTRA_DISPLAY_NAME = "signin.account.displayName"
        private const val EXTRA_ID_TOKEN = "signin.account.idToken"

        fun fromIntent(intent: Intent): GoogleSignInAccount? {
            val id = intent.getStringExtra(EXTRA_ID) ?: return null
            return GoogleSignInAccount(
                id = id,
                email = intent.getStringExtra(EXTRA_EMAIL),
                displayName = intent.getStringExtra(EXTRA_DISPLAY_NAME),
                idToken = intent.getStringExtra(EXTRA_ID_TOKEN)
            )
        }
    }
}
