/*
 * Exercises the settings list: reaching it from the profile tab, choosing a theme, choosing units,
 * restoring a purchase and logging out. openSettings builds SettingsActivity and waits for the
 * theme row. tapRow finds a row by its text, either in the activity (scrolling the RecyclerView)
 * or in the latest DialogFragment's window, and clicks its clickable ancestor. Results are read
 * back from PreferenceRepository, AppCompatDelegate, the latest toast and FirebaseAuth.
 */
package com.selvenex.settings.ui.screen.settings

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.selvenex.domain.model.main.MainTab
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import mainscreen.MainScreenArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import repository.PreferenceRepository

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A getter, so each read builds a new PreferenceRepository over the application context and
     * sees what the screen wrote.
     */
    private val preferences get() = PreferenceRepository(app)

    /** The auth stand-in is one instance for the whole run; each test starts signed out. */
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Waiting for the theme row ensures the list is populated before a test taps anything.
     */
    private fun openSettings(): FragmentActivity =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { awaitText(it, R.string.setting_title_theme) }

    @Test
    fun settingsOptionOfTheProfileTabOpensTheSettingsList() {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.PROFILE))).setup().get()
        tapCompose(main, app.getString(R.string.profile_option_settings))

        val started = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        // Each title must become visible, scrolling if needed; the title string is the assertion
        // message, so a missing row names itself.
        listOf(
            R.string.setting_title_language, R.string.setting_title_theme, R.string.setting_title_restore_purchase,
            R.string.privacy_policy, R.string.setting_title_thanks, R.string.about_title
        ).forEach { assertNotNull(app.getString(it), awaitText(settings, it)) }
    }

    /**
     * A night mode change recreates every activity AppCompat still tracks, also those earlier tests left open in
     * this JVM; only the activities of the test at hand are kept, and the default mode is restored afterwards.
     */
    private fun forgetOtherActivities() = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }

    @Test
    fun chosenThemeIsSavedAndApplied() {
        // Clearing first keeps the dark-mode switch from recreating activities other tests left
        // open.
        forgetOtherActivities()
        val settings = openSettings()

        tapRow(settings, R.string.setting_title_theme)
        tapRow(dialogView(settings), R.string.theme_dark)

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, preferences.preferences.nightMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Cleared again before restoring follow-system, so that restore recreates nothing either.
        forgetOtherActivities()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun chosenUnitsShowInTheirRowAtOnce() {
        // The main activity is paused, as when another screen covers it, before Settings opens on
        // top.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        val settings = openSettings()
        // The main screen behind Settings is re-created (as after a theme change); the option list still opens on Settings.
        main.stop().recreate()
        // Metric must show first, so the later checks prove the row changed.
        assertNotNull(awaitText(settings, R.string.unit_metric))

        tapRow(settings, R.string.setting_title_unit_type)
        tapRow(dialogView(settings), R.string.unit_imperial)

        assertNotNull(awaitText(settings, R.string.unit_imperial))
        // Null here shows the old value was replaced, not shown beside the new one.
        assertNull(findText(settings.window.decorView, app.getString(R.string.unit_metric)))
    }

    @Test
    fun restorePurchaseWithoutAPurchaseSaysInactiveAndStaysNotPro() {
        val settings = openSettings()

        tapRow(settings, R.string.setting_title_restore_purchase)
        // Without a purchase the inactive-status toast is expected, and the pro flag must stay
        // false.
        awaitToast(R.string.pro_status_inactive)

        assertFalse(preferences.isProPurchased())
    }

    @Test
    fun confirmedLogOutSignsOut() {
        // Signs in first, so the log-out flow has a current user to clear.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("settings-tester", null))
        val settings = openSettings()

        tapRow(settings, R.string.setting_title_log_out)
        // The dialog's positive button confirms; afterwards there must be no user and Settings
        // must be finishing.
        dialogView(settings).findViewById<View>(R.id.positiveButton).performClick()
        awaitToast(R.string.logged_out)

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(settings.isFinishing)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [check] holds (the work runs off the main thread). */
    private fun <T> await(check: () -> T?): T? {
        // Up to 250 rounds of idling then a 20 ms sleep, about five seconds, before null is
        // returned.
        repeat(250) {
            idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Scrolls the list down until the row showing [text] is laid out. */
    private fun awaitText(activity: Activity, text: Int): TextView? = await {
        // A miss scrolls the list 200 pixels and yields null, so successive rounds reach rows
        // further down.
        findText(activity.window.decorView, app.getString(text))
            ?: null.also { activity.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 200) }
    }

    /**
     * Only the latest toast is compared, so a matching toast that another has since replaced does
     * not count.
     */
    private fun awaitToast(text: Int) =
        assertNotNull(await { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(text) } })

    /**
     * The last DialogFragment is taken as the one shown most recently; the non-null assertion
     * fails if none has a window after polling.
     */
    private fun dialogView(activity: FragmentActivity): View = await {
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView
    }!!

    /** Taps the list row that shows [text]. */
    private fun tapRow(root: Any, text: Int) {
        // An Activity root scrolls its list while searching; any other root is cast to View and
        // searched as it is.
        val view = when (root) {
            is Activity -> awaitText(root, text)
            else -> await { findText(root as View, app.getString(text)) }
        } ?: error("No \"${app.getString(text)}\" on screen")
        var row: View = view
        // Climbs from the matched text to the first ancestor with a click listener, which is the
        // row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        idle()
    }

    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) } else null
    }

    private fun tapCompose(activity: Activity, text: String) {
        // Polls like the view search; a text never found fails with its name.
        val node = await { findNode(activity.window.decorView, text) } ?: error("No \"$text\" on screen")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun findNode(view: View, text: String): androidx.compose.ui.semantics.SemanticsNode? {
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
