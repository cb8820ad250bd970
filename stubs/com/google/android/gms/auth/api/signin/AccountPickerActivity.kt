// Stand-in for Google Sign-In: the account chooser. It shows nothing and finishes at once with
// RESULT_OK and the one local account of this machine. The account id is a hash of its email,
// so every sign-in gives the same account; when an id token was requested it is an unsigned
// token (header.payload.signature, base64url JSON) whose payload holds iss, aud, sub, email and
// name, which the Firebase Authentication stand-in reads back.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.os.Bundle
import com.google.gson.JsonObject
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Base64

class AccountPickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientId = intent.getStringExtra(EXTRA_SERVER_CLIENT_ID)
        val withEmail = intent.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)
        val id = BigInteger(1, MessageDigest.getInstance("SHA-256").digest(LOCAL_EMAIL.toByteArray()))
            .toString().take(21)
        val account = GoogleSignInAccount(
            id = id,
            email = LOCAL_EMAIL.takeIf { withEmail },
            displayName = LOCAL_NAME,
            idToken = clientId?.let { idToken(it, id, LOCAL_EMAIL.takeIf { withEmail }) }
        )
        setResult(RESULT_OK, account.toIntent())
        finish()
    }

    private fun idToken(audience: String, subject: String, email: String?): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        fun part(json: JsonObject) = encoder.encodeToString(json.toString().toByteArray())
        val header = JsonObject().apply {
            addProperty("alg", "none")
            addProperty("typ", "JWT")
        }
        val payload = JsonObject().apply {
            addProperty("iss", "local")
            addProperty("aud", audience)
            addProperty("sub", subject)
            email?.let { addProperty("email", it) }
            addProperty("name", LOCAL_NAME)
            addProperty("iat", System.currentTimeMillis() / 1000)
        }
        return "${part(header)}.${part(payload)}."
    }

    internal companion object {
        const val EXTRA_SERVER_CLIENT_ID = "signin.serverClientId"
        const val EXTRA_REQUEST_EMAIL = "signin.requestEmail"

        private const val LOCAL_EMAIL = "local.user@localhost"
        private const val LOCAL_NAME = "Local User"
    }
}
