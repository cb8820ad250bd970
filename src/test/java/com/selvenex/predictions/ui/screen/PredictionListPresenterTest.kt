/*
 * Checks the recommendations list and the feed for a signed-in user who has marked trick 101 done.
 * setUp signs out, signs in with a picked account and marks the trick learned, each awaited on the
 * io scheduler; tearDown undoes the mark and signs out. The list activity is built for one
 * category and polled until a fragment's view or dialog window shows the expected text. The feed
 * test finds its text in Compose by searching the semantics nodes of each Compose root in the view
 * tree.
 */
package com.selvenex.predictions.ui.screen

import testing.pickAccountToken
import org.junit.Assert.assertEquals
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import mainscreen.MainScreenArgs
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screenparams.PredictionListParams
import testing.awaitOnMain

/** A signed-in user's recommendations: the tricks the seed's predictions name after the user's done tricks. */
@RunWith(RobolectricTestRunner::class)
class PredictionListPresenterTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
        val userRepository = app.component.userRepository
        // assertValueCount(1) requires exactly one emitted sign-in value before the trick is
        // marked.
        userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValueCount(1)
        // assertValue(true) requires the mark to report success; with 101 done, the slalom list is
        // expected to recommend Backward Snake after Forward Snake.
        userRepository.setTrickLearned(101L, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true)
    }

    /** The database stand-in lives for the whole run: the done trick is unmarked and the user signed out. */
    @After
    fun tearDown() {
        val userRepository = app.component.userRepository
        // The mark is undone while still signed in, then sign-out follows, reversing setUp.
        userRepository.setTrickLearned(101L, false).subscribeOn(Schedulers.io()).test().awaitOnMain()
        userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun predictionListShowsTheTrickNamedAfterADoneTrickAndATapLeavesForTrickDetail() {
        val intent = PredictionListActivity.createIntent(app, PredictionListParams(TrickCategory.SLALOM, isStandalone = true))
        val activity = Robolectric.buildActivity(PredictionListActivity::class.java, intent).setup().get()

        val title = waitFor(activity, "Backward Snake")
        // rootView climbs to the root of the title's window, from which the after-trick caption
        // and the card view are both searched.
        val card = title.rootView
        // recommendation_after_trick is formatted with the done trick's name, here Forward Snake.
        assertNotNull(find(card, app.getString(R.string.recommendation_after_trick, "Forward Snake")))
        // Tapping the card must finish this screen and start trick detail.
        card.findViewById<View>(R.id.trickCard).performClick()
        idle()

        assertTrue(activity.isFinishing)
        assertEquals(TrickDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedShowsTheRecommendationsOfTheSelectedCategory() {
        // The feed is drawn with Compose, where TextView search finds nothing, so awaitNode looks
        // through semantics instead.
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED))).setup().get()

        assertNotNull(awaitNode(activity, "Backward Snake"))
    }

    @Test
    fun aCategoryWithNoDoneTrickBeforeItsTricksShowsTheEmptyState() {
        val intent = PredictionListActivity.createIntent(app, PredictionListParams(TrickCategory.JUMPS, isStandalone = true))
        val activity = Robolectric.buildActivity(PredictionListActivity::class.java, intent).setup().get()

        // Reaching the end is the assertion: waitFor throws if the empty-state title never
        // appears.
        waitFor(activity, app.getString(R.string.recommendations_empty_title))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the list fragment shows [text] (recommendations load off the main thread). */
    private fun waitFor(activity: FragmentActivity, text: String): TextView {
        // Up to 250 rounds of 20 ms, about five seconds, before failing.
        repeat(250) {
            idle()
            // Both the fragment's view and, for a DialogFragment, its dialog window's decor view
            // are searched; listOfNotNull drops whichever is absent.
            activity.supportFragmentManager.fragments.firstNotNullOfOrNull { fragment ->
                listOfNotNull(fragment.view, (fragment as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView)
                    .firstNotNullOfOrNull { find(it, text) }
            }?.let { return it }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    /**
     * Exact, case-sensitive match with no isShown check; it returns the TextView so callers can
     * climb to its parents.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Returns null after about five seconds instead of failing, so the caller's assertion reports
     * the miss.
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
     * A Compose root exposes its semantics owner, and its merged nodes are searched for a Text
     * entry equal to the target. If none matches, the children are still searched, so nested
     * Compose roots are reached too.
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
