/*
 * Walks one user through sign-in, marking a trick done, and sign-out, using the app's real
 * component. It checks the auth state stream, Room and the user's database record at each step.
 */
package com.selvenex.data.repository

import testing.pickAccountToken
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.yury.rollertutor.App
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import realtime.FirebaseRx
import testing.awaitOnMain

/** Signing in with the local account is observed, and done tricks go to Room and the user's record. */
@RunWith(RobolectricTestRunner::class)
class AppUserRepositoryTest {

    @Test
    fun signedInUserMarksTrickDone() {
        val component = ApplicationProvider.getApplicationContext<App>().component
        val userRepository = component.userRepository
        // Subscribes before sign-in so that the signed-out state is captured first.
        val authStates = component.observeAuthUseCase.observe().test().awaitOnMain()

        val user = userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().values().single()
        // Waits for two auth states: signed out, then signed in.
        authStates.awaitOnMain(2).assertValues(false, true)
        assertEquals("Local User", user.name)

        userRepository.setTrickLearned(101L, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true)
        // Room's copy of the done tricks now holds only trick 101.
        assertEquals(listOf(101L), userRepository.loadUserDb().subscribeOn(Schedulers.io()).blockingGet())
        val doneRef = FirebaseDatabase.getInstance().getReference("users/${user.id}/doneTricks")
        // The user's record stores done trick ids as strings, so 101 reads back as "101".
        assertEquals(listOf("101"), FirebaseRx.observeValue(doneRef).test().awaitOnMain().values().single().value)

        userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain().assertComplete()
        // Sign-out adds a third state, false.
        authStates.awaitOnMain(3).assertValues(false, true, false)
    }
}
