// Stand-in for Firebase Authentication: the signed-in account and the sign-in result.
// The account is made from the credential: a token of the form header.payload.signature whose
// payload is base64url JSON gives its "sub", "email", "name" and "picture"; any other token only
// gives a subject. The uid is a 28-character hash of provider and subject, so the same account
// always gets the same uid.
package com.google.firebase.auth

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.Base64

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
    val providerId: String
) {
    override fun toString(): String = "FirebaseUser { uid = $uid, email = $email }"

    internal companion object {
        private const val UID_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

        fun fromCredential(credential: AuthCredential): FirebaseUser {
            val token = credential.idToken ?: credential.accessToken.orEmpty()
            val claims = claimsOf(token)
            val subject = claims?.text("sub") ?: token
            return FirebaseUser(
                uid = uidOf("${credential.provider}:$subject"),
                displayName = claims?.text("name"),
                email = claims?.text("email"),
                photoUrl = claims?.text("picture")?.let { Uri.parse(it) },
                providerId = credential.provider
            )
        }

        private fun claimsOf(token: String): JsonObject? = runCatching {
            val payload = token.split('.').takeIf { it.size == 3 }?.get(1) ?: return null
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(payload))).asJsonObject
        }.getOrNull()

        private fun JsonObject.text(name: String): String? =
            get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }

        private fun uidOf(seed: String): String =
            MessageDigest.getInstance("SHA-256").digest(seed.toByteArray()).take(28)
                .map { UID_CHARS[(it.toInt() and 0xff) % UID_CHARS.length] }
                .joinToString("")
    }
}

class AuthResult internal constructor(val user: FirebaseUser)
