/*
 * Drives the feed tab of MainActivity under Robolectric and finds Compose nodes by their text
 * through the semantics tree. The feed's state loads off the main thread, so awaitNode polls up to
 * 250 times, idling the main looper and sleeping 20 ms each round, and tap and most assertions go
 * through it. setUp signs out of Firebase before each test. tearDown closes every screen in
 * controllers and signs out of the app's user repository if it is signed in, so neither login nor
 * screen work carries into the next test. The tests cover the signed-out banner, category
 * selection and its carry-over from onboarding, the notification prompt, the pro banner,
 * unfinished-video progress, the one-time info dialog and unsubscribing on close.
 */
package feed

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.dashboard.feed.ui.screens.FeedDashboardViewModel
import com.selvenex.domain.model.main.MainTab
import com.selvenex.onboarding.ui.screens.OnboardingActivity
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import launchargs.OnboardingLaunchArgs
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import storage.Storage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import routes.TrickDetailRoute
import screens.OpenScreenCommand
import testing.awaitOnMain
import testing.pickAccountToken

@RunWith(RobolectricTestRunner::class)
class FeedTabTest {

    /**
     * Typed as App so tests can reach its component and repositories.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** The auth stand-in is one instance for the whole run; each test starts signed out. */
    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Every screen opened, in order; the subscription test removes its own screen before closing
     * it, so tearDown does not close it a second time.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** The screens close, so no work of theirs outlives the test (later Compose screens would stop recomposing). */
    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        // Sign-out is subscribed on the io scheduler and awaited, so the next test starts signed
        // out.
        if (app.component.userRepository.isLoggedIn()) app.component.userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        idle()
    }

    private fun openFeedTab(): Activity {
        val intent = MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED))
        // The controller is recorded before setup, so tearDown closes it even if setup throws.
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { controllers += it }.setup().get()
    }

    @Test
    fun signedOutUserSeesTheCategoriesAndTheLoginBanner() {
        val activity = openFeedTab()

        val texts = listOf(
            R.string.feed_category_skills, R.string.feed_category_slalom, R.string.feed_category_slalom_combos,
            R.string.feed_category_slides, R.string.feed_category_jumps, R.string.feed_login_banner, R.string.feed_login
        ).map { app.getString(it) }
        // awaitNode gives null only after 250 rounds, at least 5 s of sleep, and the message names
        // the missing text.
        texts.forEach { assertTrue("No \"$it\" on screen", awaitNode(activity, it) != null) }
    }

    @Test
    fun selectingACategoryChangesTheSelection() {
        val activity = openFeedTab()
        val jumps = app.getString(R.string.feed_category_jumps)
        // Slalom is the selected category before any tap.
        assertTrue(awaitNode(activity, app.getString(R.string.feed_category_slalom)) { it.isSelected() } != null)

        tap(activity, jumps)

        assertTrue("Jumps not selected", awaitNode(activity, jumps) { it.isSelected() } != null)
        // The check runs again each round, so this waits until slalom is deselected, not merely
        // shown.
        assertTrue(awaitNode(activity, app.getString(R.string.feed_category_slalom)) { !it.isSelected() } != null)
    }

    @Test
    fun categoryChosenInOnboardingIsSelectedOnTheFeed() {
        val intent = OnboardingActivity.createIntent(app, OnboardingLaunchArgs(AnalyticsScreen.DEEPLINK))
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).also { controllers += it }.setup().get()
        // The onboarding steps are classic views, so tapView is used and matches text ignoring
        // case.
        tapView(onboarding.window.decorView, "Next")
        tapView(onboarding.window.decorView, "Jumps")

        // The feed opens only after onboarding, so the category chosen there must already be
        // stored.
        val activity = openFeedTab()

        assertTrue(awaitNode(activity, app.getString(R.string.feed_category_jumps)) { it.isSelected() } != null)
    }

    @Test
    fun notificationPromptAsksForThePermissionAndGoesOnceSeen() {
        val activity = openFeedTab()

        tap(activity, app.getString(R.string.feed_notifications_enable))

        // single() also fails if more or fewer than one permission was requested.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // Waits for the pro banner while the check searches for the prompt's text; it passes only
        // once the prompt is gone.
        assertTrue("Prompt still shown", awaitNode(activity, app.getString(R.string.feed_pro_banner)) {
            findNode(activity.window.decorView, app.getString(R.string.feed_notifications_prompt)) == null
        } != null)
    }

    @Test
    fun proBannerOpensTheProScreenForANonProUser() {
        val activity = openFeedTab()

        tap(activity, app.getString(R.string.feed_pro_banner))

        // The started intent is taken from the application shadow's queue.
        val pro = shadowOf(app).nextStartedActivity
        assertEquals(ProActivity::class.java.name, pro.component!!.className)
        assertEquals(OpenScreenCommand(AnalyticsScreen.LEARN_DASHBOARD_SCREEN), pro.getParcelableExtra<OpenScreenCommand>(INIT_PARAMS))
    }

    @Test
    fun aVideoLeftMidwayAndTheProgressShowOnTheFeedAndTheVideosTapOpensTheTrick() {
        // Signs in with the account token pickAccountToken gives and waits for the sign-in to
        // finish.
        app.component.userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain()
        // Trick detail saves the playback of Forward Snake's first video at 12 s of 60.
        app.component.trickVideoProgressSetUseCase.setProgress(101L, "demo-101-1", 12f, 60f)
        val activity = openFeedTab()

        assertTrue(awaitNode(activity, app.getString(R.string.feed_unfinished_video)) != null)
        // On a fresh install the progress row fills the catalogue first.
        assertTrue(awaitNode(activity, app.getString(R.string.feed_progress_done, 0, 3)) != null)
        // Tapping the trick's title is expected to open its detail screen with the
        // unfinished-video source.
        tap(activity, "Forward Snake")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(TrickDetailActivity::class.java.name, started.component!!.className)
        val route = started.getParcelableExtra<TrickDetailRoute>(INIT_PARAMS)!!
        // Comparing pairs checks the id and the source in a single assertion.
        assertEquals(101L to AnalyticsScreen.LEARN_DASHBOARD_SCREEN_UNFINISHED, route.trickId to route.source)
    }

    @Test
    fun theUserVideosInfoShowsOnTheFirstOpeningOnly() {
        // On the first opening the info dialog appears once two seconds have passed.
        val info = dialogAfterTwoSeconds() as AlertDialog
        assertEquals(app.getString(R.string.feed_user_videos_title), info.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(app.getString(R.string.feed_user_videos_text), info.findViewById<TextView>(android.R.id.message)!!.text.toString())
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(info.isShowing)

        // The second opening shows no new dialog, so the latest dialog is still the one already
        // dismissed.
        assertSame(info, dialogAfterTwoSeconds())
    }

    @Test
    fun closingTheFeedEndsItsCategorySubscription() {
        val activity = openFeedTab() as FragmentActivity
        awaitNode(activity, app.getString(R.string.feed_category_slalom))
        // ViewModelProvider on the feed fragment returns the instance already in its store, the
        // one the screen uses.
        val viewModel = ViewModelProvider(activity.supportFragmentManager.findFragmentByTag("feed")!!)[FeedDashboardViewModel::class.java]
        // Reads the field by its declared name through reflection, so renaming the field breaks
        // this test.
        val storage = FeedDashboardViewModel::class.java.getDeclaredField("selectedCategoryStorage").apply { isAccessible = true }.get(viewModel)
        val categories = (storage as Storage<*>).observe() as BehaviorSubject<*>
        // Polls up to 50 times, sleeping 20 ms after each miss, until the subject has a
        // subscriber; the run block returns false so that any() keeps going.
        assertTrue((1..50).any { categories.hasObservers() || run { Thread.sleep(20); false } })

        // Removed from controllers before it is closed, so tearDown does not destroy it again.
        controllers.removeAt(controllers.lastIndex).pause().stop().destroy()

        // Destroying the screen must drop every subscription to the stored category.
        assertFalse(categories.hasObservers())
    }

    /** Opens the feed and lets the two seconds before the info pass; the latest dialog shown. */
    private fun dialogAfterTwoSeconds(): Dialog? {
        // Each call opens a new feed screen and waits for it to load before the clock moves on.
        awaitNode(openFeedTab(), app.getString(R.string.feed_category_slalom))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Gives the latest dialog shown in the test, which may be an earlier one that was already
        // dismissed.
        return ShadowDialog.getLatestDialog()
    }

    /** Taps the shown view with [text] (the onboarding's steps are views). */
    private fun tapView(view: View, text: String): Boolean = when {
        // isShown skips views hidden on other steps, and each click is followed by an idle so the
        // next step appears.
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view.performClick().also { idle() }
        view is ViewGroup -> (0 until view.childCount).any { tapView(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * A node without the Selected property counts as not selected.
     */
    private fun SemanticsNode.isSelected() = config.getOrNull(SemanticsProperties.Selected) == true

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the Compose node showing [text] is there and matches [check] (the states load off the main thread). */
    private fun awaitNode(activity: Activity, text: String, check: (SemanticsNode) -> Boolean = { true }): SemanticsNode? {
        repeat(250) {
            idle()
            // A node that is found but fails [check] keeps the loop going; returning from inside
            // repeat ends the whole method.
            findNode(activity.window.decorView, text)?.takeIf(check)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun tap(activity: Activity, text: String) {
        val node = awaitNode(activity, text) ?: error("No \"$text\" on screen")
        // Throws if the node has no click action, because the configuration lookup requires the
        // key.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun findNode(view: View, text: String): SemanticsNode? {
        // Compose roots are searched with merged semantics, so a label inside a clickable item
        // resolves to the clickable node.
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        // Depth-first over child views; the first match in tree order wins.
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
