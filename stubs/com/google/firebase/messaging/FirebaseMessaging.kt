// Stand-in for Firebase Cloud Messaging: the registration token of this install, made once per
// process from random bytes (no push server gives one here).
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Base64

class FirebaseMessaging private constructor() {

    private val localToken: String by lazy {
        val bytes = ByteArray(96).also { SecureRandom().nextBytes(it) }
        Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    val token: Task<String> get() = Tasks.forResult(localToken)

    /** The topics this install is subscribed to (kept here; no push server sends to them). */
    val topics = mutableSetOf<String>()

    fun subscribeToTopic(topic: String): Task<Void?> = Tasks.forResult<Void?>(null).also { topics += topic }

    fun unsubscribeFromTopic(topic: String): Task<Void?> = Tasks.forResult<Void?>(null).also { topics -= topic }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
