/*
 * Checks MainActivity's tab handling: the feed shown by default, switching tabs by tapping the
 * Compose bottom bar, opening a tab from launch args, and an args destination that starts the
 * predictions list. Every controller built is added to controllers, so tearDown can pause, stop
 * and destroy it and then idle the main looper. Tabs are found as fragments by their tags "feed",
 * "maps" and "profile", and tapText walks the view tree into Compose roots to run a node's click
 * action.
 */
package com.selvenex.yury.rollertutor.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.predictions.ui.screen.PredictionListActivity
import java.time.Duration
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import screenparams.PredictionListParams
import screens.PredictionDestination
import mainscreen.MainScreenArgs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        // Closes every screen the test opened, so their queued work does not run during later
        // tests.
        controllers.forEach { it.pause().stop().destroy() }
        idle()
    }

    @Test
    fun opensFeedAndSwitchesTabOnBarTap() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }.get()
        idle()
        val fragments = activity.supportFragmentManager
        // The !! throws if no fragment has the "feed" tag.
        assertTrue(fragments.findFragmentByTag("feed")!!.isVisible)

        // The tap goes by the visible label; the resulting tab is then checked by its tag.
        tapText(activity.window.decorView, "Maps")
        idle()

        assertTrue(fragments.findFragmentByTag("maps")!!.isVisible)
        // The previous tab is detached, not removed, so it can still be found by its tag.
        assertTrue(fragments.findFragmentByTag("feed")!!.isDetached)
    }

    @Test
    fun launchArgsOpenTheirTab() {
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), MainScreenArgs(MainTab.PROFILE))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controllers += it }.get()
        idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("profile")!!.isVisible)
        // Opening straight on the profile tab must not create the feed fragment at all.
        assertFalse(activity.supportFragmentManager.fragments.any { it.tag == "feed" })
    }

    @Test
    fun predictionDestinationOpensThePredictionsListOverTheTab() {
        // The destination carries the category as the text "JUMPS"; the assertion below expects it
        // as TrickCategory.JUMPS.
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), MainScreenArgs(MainTab.FEED, destination = PredictionDestination("JUMPS")))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controllers += it }.get()
        // idleFor moves the looper clock on by one second, so delayed posts due within it also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PredictionListActivity::class.java.name, started.component!!.className)
        assertEquals(PredictionListParams(TrickCategory.JUMPS, true), started.getParcelableExtra<PredictionListParams>(INIT_PARAMS))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks the Compose node showing [text], as a tap on it would. */
    private fun tapText(view: View, text: String): Boolean {
        // Searches each Compose root with merged semantics and clicks the first node whose text
        // list contains [text] exactly; the !! throws if that node has no click action.
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { node ->
                    node.config[SemanticsActions.OnClick].action!!.invoke()
                    return true
                }
        }
        // Other views are searched child by child, and any() stops at the first subtree that
        // tapped.
        return view is ViewGroup && (0 until view.childCount).any { tapText(view.getChildAt(it), text) }
    }
}
