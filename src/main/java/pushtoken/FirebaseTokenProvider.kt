/*
 * Wraps the Firebase Messaging token task in a Single that succeeds with the token or fails with
 * the task's exception, asking anew on each subscription.
 */
package pushtoken

import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import javax.inject.Inject

/** The push registration token of this install. */
class FirebaseTokenProvider @Inject constructor() {

    fun getToken(): Single<String> = Single.create { emitter ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { emitter.onSuccess(it) }
            .addOnFailureListener { emitter.onError(it) }
    }
}
