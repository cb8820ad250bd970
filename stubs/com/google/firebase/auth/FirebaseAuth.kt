// Stand-in for Firebase Authentication: a local session that starts signed out.
// signInWithCredential makes a local account from the credential's token (see FirebaseUser.kt);
// sign-in, sign-out and adding a listener call the auth-state listeners, posted on the main looper.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    val uid: String? get() = currentUser?.uid

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = FirebaseUser.fromCredential(credential)
        currentUser = user
        notifyListeners(listeners.toList())
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        if (currentUser == null) return
        currentUser = null
        notifyListeners(listeners.toList())
    }

    /** Like the real one, a new listener is called once right away with the current state. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        notifyListeners(listOf(listener))
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(targets: List<AuthStateListener>) {
        Handler(Looper.getMainLooper()).post {
            targets.filter { it in listeners }.forEach { it.onAuthStateChanged(this) }
        }
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
