/*
 * Checks that the About and Thanks rows of the settings list each start their own screen, and that
 * the screen shows its Compose content. openFromSettings builds SettingsActivity, finds the row's
 * TextView and clicks its nearest clickable ancestor. It then asserts the class of the recorded
 * intent and builds that activity. Content is searched in the semantics tree, with await polling
 * the main looper while data loads. The fixed qualifiers pin the screen size the list is laid out
 * in.
 */
package com.selvenex.settings.ui.screen.about

import android.app.Activity
import android.app.Application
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
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.selvenex.settings.ui.screen.gratitudes.GratitudeScreen
import com.selvenex.settings.ui.screen.settings.SettingsActivity
import com.selvenex.yury.rollertutor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The About and Thanks rows of Settings open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AboutAndThanksTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aboutOpensFromSettings() {
        val about = openFromSettings(R.string.about_title, AboutScreen::class.java)

        assertNotNull(await { findNode(about, app.getString(R.string.about_title)) })
        // The seed's version history is listed.
        assertNotNull(await { findNode(about, "First version: tricks and videos.") })
    }

    @Test
    fun thanksOpensFromSettings() {
        val thanks = openFromSettings(R.string.setting_title_thanks, GratitudeScreen::class.java)

        assertNotNull(await { findNode(thanks, app.getString(R.string.setting_title_thanks)) })
        // The seed's gratitudes are listed, and one with a link opens it.
        val gratitude = await { findNode(thanks, "Nora Wheelwright") } ?: error("No gratitude on screen")
        // The text node itself may not be clickable, so parents are walked up to the first node
        // carrying an OnClick action; first() throws if none has one.
        generateSequence(gratitude) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Clicking a gratitude that has a link must start an ACTION_VIEW intent from the Thanks
        // screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(thanks).nextStartedActivity.action)
    }

    /** Taps the Settings row showing [row] and starts the screen it opened, which must be [screen]. */
    private fun <T : Activity> openFromSettings(row: Int, screen: Class<T>): T {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        tapRow(settings, row)

        val started = shadowOf(settings).nextStartedActivity
        // component is set only for explicit intents, so an implicit one fails here.
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    /** Runs the main looper a frame ahead, so that Compose recomposes and lays out. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until [check] holds (the work runs off the main thread). */
    private fun <T> await(check: () -> T?): T? {
        // Up to 250 rounds of 20 ms of looper time plus a 20 ms sleep before null is returned.
        repeat(250) {
            idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Taps the list row that shows [text], scrolling the list down until it is laid out. */
    private fun tapRow(activity: Activity, text: Int) {
        // A miss scrolls the list 200 pixels down and returns null, so await keeps polling and
        // each failed round reaches further rows.
        val view = await {
            findText(activity.window.decorView, app.getString(text))
                ?: null.also { activity.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 200) }
        } ?: error("No \"${app.getString(text)}\" on screen")
        var row: View = view
        // The matched TextView usually has no listener of its own, so parents are climbed to the
        // row that handles clicks.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        idle()
    }

    private fun findText(view: View, text: String): TextView? {
        // isShown excludes hidden or detached views, so a row scrolled away and recycled is not
        // matched.
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) } else null
    }

    private fun findNode(activity: Activity, text: String): SemanticsNode? {
        val decor = activity.window.decorView
        // The decor is measured and laid out at a fixed 1080 by 1920 pixels before each search, so
        // the tree is read after a fresh layout pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        return findNode(decor, text)
    }

    private fun findNode(view: View, text: String): SemanticsNode? {
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
