/*
 * Follows a signed-in user from the Progress screen's Slalom card to the list of done tricks, and
 * checks that the list closes once no done tricks remain. Every activity built is recorded in
 * controllers, so tearDown can pause, stop and destroy it before unmarking tricks 101 and 203 and
 * signing out. Data loads off the main thread, so waitFor polls the main looper with short sleeps
 * until a text appears.
 */
package com.selvenex.progress

import testing.pickAccountToken
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import H6.ScreenParams
import H6.ScreenWithParams
import analytics.AnalyticsScreen
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.progress.ui.screen.done.DoneTricksActivity
import com.selvenex.progress.ui.screen.progress.ProgressActivity
import com.selvenex.yury.rollertutor.App
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testing.awaitOnMain

/** The signed-in user's done tricks, opened from a Progress category card; on a fresh install the empty catalogue is filled for them. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class DoneTricksTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so each use reads the repository from the app component at that moment.
     */
    private val userRepository get() = app.component.userRepository
    /**
     * Every controller built in a test, torn down in tearDown before the data is reset.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
    }

    /** The stand-ins live for the whole run: the done tricks are unmarked and the user signed out. */
    @After
    fun tearDown() {
        // Activities are destroyed first, before the tricks they show are unmarked.
        controllers.forEach { it.pause().stop().destroy() }
        // Unmarking and sign-out run only if a user is still logged in, so a test that never
        // signed in skips them.
        if (userRepository.isLoggedIn()) {
            listOf(101L, 203L).forEach { userRepository.setTrickLearned(it, false).subscribeOn(Schedulers.io()).test().awaitOnMain() }
            userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun progressCardOpensTheDoneTricksWhichGoBackWhenNoneAreLeft() {
        userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValueCount(1)
        listOf(101L, 203L).forEach { userRepository.setTrickLearned(it, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true) }
        // Progress params carry the current user's id, so sign-in must come before this intent is
        // built.
        val progressIntent = ProgressActivity.createIntent(app, ScreenWithParams(ScreenParams.Progress(userRepository.getCurrentUserId()), AnalyticsScreen.PROFILE_DASHBOARD_SCREEN))
        val progress = Robolectric.buildActivity(ProgressActivity::class.java, progressIntent).also { controllers += it }.setup().get()

        (waitFor(progress, "Slalom").parent as View).performClick()
        // The Slalom label's parent, the card, was clicked just above; its start shows up on the
        // application's queue.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DoneTricksActivity::class.java.name, opened.component!!.className)

        val done = Robolectric.buildActivity(DoneTricksActivity::class.java, opened).also { controllers += it }.setup().get()
        // Tricks 101 and 203 are expected to appear as Forward Snake and Soul Slide.
        waitFor(done, "Forward Snake")
        waitFor(done, "Soul Slide")

        // Unmarking both tricks empties the list while the screen is still open.
        listOf(101L, 203L).forEach { userRepository.setTrickLearned(it, false).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(false) }
        // Polls for about five seconds; return@repeat ends only the current round, so once
        // finishing, the remaining rounds pass without idling or sleeping.
        repeat(250) { if (done.isFinishing) return@repeat; idle(); Thread.sleep(20) }
        assertTrue(done.isFinishing)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 250 rounds of 20 ms; throws with the missing text if it never appears.
     */
    private fun waitFor(activity: Activity, text: String): TextView {
        repeat(250) {
            idle()
            find(activity.window.decorView, text)?.let { return it }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    /**
     * Exact, case-sensitive match and no isShown check; it returns the TextView so callers can
     * click its parent.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
