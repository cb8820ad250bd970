/*
 * Drives the profile tab's "Rate app" entry and checks each button of the rate sheet. Each test
 * builds MainActivity on the profile tab and taps the entry through the Compose semantics tree. It
 * then clicks a button inside the shown AppRateDialogFragment and reads the answer back from the
 * "app_rating" shared preferences. The rate button must also start a view intent for the market
 * URI, while later and never start nothing.
 */
package com.selvenex.rate.ui.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.selvenex.domain.model.main.MainTab
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import mainscreen.MainScreenArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile's "Rate app" shows the rate sheet; each answer is kept and closes the sheet, rate opens the store page. */
@RunWith(RobolectricTestRunner::class)
class AppRateTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    /**
     * A getter, so each read goes through the context again instead of holding one instance from
     * construction.
     */
    private val answers get() = app.getSharedPreferences("app_rating", Context.MODE_PRIVATE)

    @Test
    fun rateOpensTheStorePage() {
        val main = openRateSheet()

        answer(main, R.id.app_rate_rate)

        assertEquals("RATED", answers.getString("answer", null))
        // nextStartedActivity pops the oldest recorded intent and is null when nothing was
        // started, which the second test relies on.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun laterAndNeverAreKept() {
        val main = openRateSheet()
        answer(main, R.id.app_rate_later)
        assertEquals("POSTPONED", answers.getString("answer", null))

        // After "later" closed the sheet, tapping the entry again must show a fresh sheet, so the
        // second answer overwrites "POSTPONED".
        tapNode(main, app.getString(R.string.profile_option_rate_app))
        answer(main, R.id.app_rate_never)
        assertEquals("DECLINED", answers.getString("answer", null))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    private fun openRateSheet(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.PROFILE))).setup().get()
        tapNode(main, app.getString(R.string.profile_option_rate_app))
        return main
    }

    /** Taps [button] on the shown rate sheet, which then closes. */
    private fun answer(activity: Activity, button: Int) {
        // single() fails if the sheet is missing or shown twice.
        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AppRateDialogFragment>().single()
        sheet.requireView().findViewById<View>(button).performClick()
        idle()
        // isAdded turns false only once the dismiss transaction has run, which is why idle() comes
        // first.
        assertFalse(sheet.isAdded)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tapNode(activity: Activity, text: String) {
        // Up to 250 tries with a 20 ms sleep each, about five seconds, for the text to appear; the
        // first match is clicked and the method returns.
        repeat(250) {
            idle()
            findNode(activity.window.decorView, text)?.let {
                it.config[SemanticsActions.OnClick].action!!.invoke()
                idle()
                return
            }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    private fun findNode(view: View, text: String): SemanticsNode? {
        // A Compose host implements ViewRootForTest; its merged semantics tree is searched for an
        // exact text match, otherwise the search recurses depth-first into child views.
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
