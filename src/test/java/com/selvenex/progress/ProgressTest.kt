/*
 * Checks the Progress screen for a signed-in user and the Profile tab entry that opens it. The
 * main test refreshes the trick catalogue, signs in, marks tricks done and opens the screen. It
 * reads every TextView in tree order to check per-category counts, marks one more trick, waits for
 * a count to change, and taps the message link. The second test finds the Done tricks option in
 * Compose semantics and invokes its click action. Controllers are kept so tearDown can destroy the
 * activities before unmarking tricks and signing out.
 */
package com.selvenex.progress

import testing.pickAccountToken
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import H6.ScreenParams
import H6.ScreenWithParams
import analytics.AnalyticsScreen
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.main.MainTab
import com.selvenex.progress.ui.screen.progress.ProgressActivity
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import mainscreen.MainScreenArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testing.awaitOnMain

/** A signed-in user's progress per category, opened from the Profile tab's Done tricks. */
// A tall screen, so that the list lays out all three cards and the link.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class ProgressTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private val controllers = mutableListOf<ActivityController<*>>()

    /** The auth stand-in is one instance for the whole run; each test starts signed out. */
    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
    }

    /** The database stand-in lives for the whole run: the done tricks are unmarked and the user signed out. */
    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        val userRepository = app.component.userRepository
        if (userRepository.isLoggedIn()) {
            listOf(101L, 102L, 203L).forEach { userRepository.setTrickLearned(it, false).subscribeOn(Schedulers.io()).test().awaitOnMain() }
            userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signedInUserSeesProgressPerCategory() {
        val component = app.component
        val userRepository = component.userRepository
        // assertComplete fails the test unless the catalogue update finished without error.
        component.tricksUpdateUseCase.update().test().awaitOnMain().assertComplete()
        userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValueCount(1)
        userRepository.setTrickLearned(101L, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true)
        userRepository.setTrickLearned(203L, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true)

        // The screen params take the current user id, read after the sign-in above.
        val intent = ProgressActivity.createIntent(app, ScreenWithParams(ScreenParams.Progress(userRepository.getCurrentUserId()), AnalyticsScreen.PROFILE_DASHBOARD_SCREEN))
        val activity = Robolectric.buildActivity(ProgressActivity::class.java, intent).also { controllers += it }.setup().get()

        val slalom = waitFor(activity, "Slalom")
        // texts walks the tree depth-first, so counts come in card order: one done of three in
        // Slalom and in Slides, none in Jumps.
        assertEquals(listOf("1/3", "1/3", "0/3"), texts(activity.window.decorView).filter { it matches Regex("\\d/3") })
        // Only the known names are kept from all texts, so the order of the cards themselves is
        // checked.
        assertEquals(listOf("Slalom", "Slides", "Jumps"), texts(activity.window.decorView).filter { it in setOf("Slalom", "Slides", "Jumps") })
        // Slalom's very easy bar: trick 101 of its one very easy trick.
        val slalomCard = slalom.parent as ViewGroup
        // Within the card, the first x/y text other than the overall 1/3 is the difficulty bar's
        // count.
        assertEquals("1/1", texts(slalomCard).first { it matches Regex("\\d/\\d") && it != "1/3" })

        // Marking another trick done reloads the cards.
        userRepository.setTrickLearned(102L, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true)
        // Seeing 2/3 shows that a card's count rose after the reload.
        waitFor(activity, "2/3")

        // The message link sends the message to WhatsApp's chat link from the config.
        (waitFor(activity, app.getString(R.string.progress_message_link)).parent as View).performClick()
        // The link starts a send intent from the activity, so it is read from the activity's
        // shadow.
        val started = shadowOf(activity).nextStartedActivity
        // Action, target package and data are compared as one list, so a mismatch prints all
        // three.
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp", "https://chat.example/skate-app"), listOf(started.action, started.`package`, started.dataString))
        // Only the closing phrase of the shared text is checked; the rest of the message may vary.
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Keep skating!"))
    }

    @Test
    fun doneTricksOnTheProfileTabOpensProgressWhenSignedIn() {
        app.component.userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValueCount(1)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.PROFILE))).also { controllers += it }.setup().get()

        // awaitNode returns null on timeout, so assertNotNull carries the failure.
        val node = awaitNode(main, app.getString(R.string.profile_option_done_tricks))
        assertNotNull(node)
        // Compose semantics expose the click as an OnClick action, and invoking it runs the
        // handler a tap would.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()

        // The Progress screen start is read from the application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ProgressActivity::class.java.name, started.component!!.className)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until a TextView showing [text] is there (progress loads off the main thread). */
    private fun waitFor(activity: Activity, text: String): TextView {
        repeat(250) {
            idle()
            find(activity.window.decorView, text)?.let { return it }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Collects every TextView's text depth-first, hidden views included, so the filters above see
     * the whole tree in order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * About five seconds of polling, then null instead of failing.
     */
    private fun awaitNode(activity: Activity, text: String): SemanticsNode? {
        repeat(250) {
            idle()
            findNode(activity.window.decorView, text)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * A Compose root's merged semantics nodes are searched for a matching Text entry; otherwise
     * the search goes on through the children, reaching nested roots.
     */
    private fun findNode(view: View, text: String): SemanticsNode? {
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
