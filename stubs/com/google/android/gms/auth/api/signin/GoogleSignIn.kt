// Stand-in for Google Sign-In: the sign-in intent opens AccountPickerActivity (shipped here, to be
// declared in the app's manifest), which answers at once with a local account; the result intent
// is read back into a GoogleSignInAccount, and a result without one is "cancelled" (12501).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    private const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient =
        GoogleSignInClient(context.applicationContext, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = data?.let { GoogleSignInAccount.fromIntent(it) }
            ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        return Tasks.forResult(account)
    }
}

class GoogleSignInClient internal constructor(
    private val context: Context,
    private val options: GoogleSignInOptions
) {
    val signInIntent: Intent
        get() = Intent(context, AccountPickerActivity::class.java).apply {
            putExtra(AccountPickerActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
            putExtra(AccountPickerActivity.EXTRA_REQUEST_EMAIL, options.requestEmail)
        }

    /** The picker keeps no session, so there is nothing to end. */
    fun signOut(): Task<Void> = Tasks.forResult<Void>(null)
}

class GoogleSignInOptions private constructor(
    internal val serverClientId: String?,
    internal val requestEmail: Boolean
) {
    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var requestEmail = options.requestEmail

        fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun requestEmail(): Builder = apply { requestEmail = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(serverClientId, requestEmail)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}
