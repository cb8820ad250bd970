/*
 * Wraps the Task-based FirebaseAuth sign-in in an Rx Single. Success emits the signed-in user and
 * failure passes on the Task's exception. Disposing the Single does not stop the sign-in.
 */
package signin

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.reactivex.Single

/** Firebase Authentication calls as Rx types. */
object FirebaseAuthRx {

    fun signInWithCredential(auth: FirebaseAuth, credential: AuthCredential): Single<FirebaseUser> =
        Single.create { emitter ->
            auth.signInWithCredential(credential)
                .addOnSuccessListener { emitter.onSuccess(it.user) }
                .addOnFailureListener { emitter.onError(it) }
        }
}
