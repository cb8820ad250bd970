/*
 * Robolectric tests that drive the trick list and the screens around it. Each test starts
 * activities through start(), which records each controller so tearDown can destroy them. The
 * tests then poll the main looper until loaded views or Compose nodes appear, using waitForText,
 * await or tapNode. Navigation is checked by popping the intents the app fired from
 * shadowOf(app).nextStartedActivity and comparing their component and INIT_PARAMS extra. setUp
 * signs out of Firebase, so each test begins with no signed-in user.
 */
package tricklist

import analytics.AnalyticsScreen
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import actions.TrickListAction
import com.selvenex.baseui.screens.listdialog.ListItemsBottomSheetDialog
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.main.MainTab
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.trick.list.ui.screen.about.CategoryAboutBottomDialog
import com.selvenex.trick.list.ui.screen.list.TrickListActivity
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.deeplinks.DeeplinkActivity
import com.selvenex.yury.rollertutor.ui.MainActivity
import destination.TrickListArgs
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import params.TrickListMode
import routes.TrickDetailRoute
import screens.OpenScreenCommand

/** The trick list as a user reaches it on a fresh install: Room's catalogue starts empty. */
@RunWith(RobolectricTestRunner::class)
class TrickListTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Only activities launched through start() land here; the deeplink test builds its activity
     * directly, so tearDown never destroys that one.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // Sign-in state would otherwise carry over between tests, and the pro-locked and
        // long-press tests expect a user without pro.
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun tearDown() {
        // Steps each activity down its lifecycle in order, so anything still running in it is
        // stopped before the next test.
        controllers.forEach { it.pause().stop().destroy() }
        // Runs the callbacks that the teardown posted, so they don't run inside the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun feedCategoryOpensTheListOfTheSeedsTricks() {
        val main = start(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED)))
        // The feed is Compose, not views, so the category and its details button are tapped
        // through their semantics nodes by text.
        tapNode(main, app.getString(R.string.feed_category_slalom))
        tapNode(main, app.getString(R.string.feed_category_details))

        // nextStartedActivity gives null until an intent is recorded, so await keeps running the
        // looper until the feed's launch shows up.
        val started = await { shadowOf(app).nextStartedActivity }
        assertEquals(TrickListActivity::class.java.name, started.component!!.className)
        assertEquals(
            TrickListArgs(TrickListMode.Category(TrickCategory.SLALOM), AnalyticsScreen.FEED_DASHBOARD_SCREEN),
            started.getParcelableExtra<TrickListArgs>(INIT_PARAMS),
        )
        // The feed's own intent starts the list, so the list gets exactly the extras that were
        // asserted above.
        val list = start(TrickListActivity::class.java, started)
        // The category title and all three of its tricks must appear once the list has loaded.
        listOf("Slalom", "Forward Snake", "Backward Snake", "Crazy Legs").forEach { waitForText(list, it) }
    }

    @Test
    fun aTrickTapOpensTheTrickDetail() {
        val list = openList(TrickCategory.SLALOM)

        // The title text view takes no clicks itself; cardOf climbs to the card that does.
        cardOf(waitForText(list, "Forward Snake")).performClick()

        // The intent is read right after the click with no looper run, so the launch has to happen
        // inside the click handler.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TrickDetailActivity::class.java.name, started.component!!.className)
        val route = started.getParcelableExtra<TrickDetailRoute>(INIT_PARAMS)!!
        // Forward Snake is trick 101, the first slalom id in TricksUpdateUseCaseTest; the source
        // must be the list screen.
        assertEquals(101L to AnalyticsScreen.TRICK_LIST_SCREEN, route.trickId to route.source)
    }

    @Test
    fun aProLockedTrickOpensTheProScreenForANonProUser() {
        val list = openList(TrickCategory.SLALOM)

        // Crazy Legs is the slalom trick the last test leaves out as pro-locked.
        cardOf(waitForText(list, "Crazy Legs")).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ProActivity::class.java.name, started.component!!.className)
        assertEquals(OpenScreenCommand(AnalyticsScreen.TRICK_LIST_SCREEN), started.getParcelableExtra<OpenScreenCommand>(INIT_PARAMS))
    }

    @Test
    fun aNonProUsersLongPressOffersNoActions() {
        val list = openList(TrickCategory.SLALOM)

        cardOf(waitForText(list, "Forward Snake")).performLongClick()
        // There is no dialog to wait for, so the looper runs 20 times with 10 ms pauses (about 200
        // ms) to give a late dialog the chance to appear before its absence is checked.
        repeat(20) { idle(); Thread.sleep(10) }

        assertTrue((list as FragmentActivity).supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })
    }

    @Test
    fun trickListLinkOpensTheCategorysListAboveTheMainScreen() {
        // Only create() is called; the links it handles are expected to be fired as intents at
        // once.
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("rollertutor://trick-list/slides"))).create()
        idle()

        // The newest comes first.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        // After the reverse, starts read in launch order: two MainActivity intents, then the list
        // on top. The sequence ends at the first null, which empties Robolectric's queue.
        assertEquals(
            listOf(MainActivity::class.java.name, MainActivity::class.java.name, TrickListActivity::class.java.name),
            started.map { it.component!!.className },
        )
        // The last intent opens the category named in the link's path, with the deeplink as its
        // source.
        assertEquals(
            TrickListArgs(TrickListMode.Category(TrickCategory.SLIDES), AnalyticsScreen.DEEPLINK),
            started.last().getParcelableExtra<TrickListArgs>(INIT_PARAMS),
        )
    }

    @Test
    fun theCategoryPickerShowsThePickedCategorysTricks() {
        val list = openList(TrickCategory.SLALOM)
        // find checks views depth-first, so the cast holds only while the toolbar is the first
        // view to match "Slalom".
        val toolbar = waitForText(list, "Slalom") as Toolbar

        // Menu item ids are TrickListAction ordinals.
        toolbar.menu.performIdentifierAction(TrickListAction.CATEGORY.ordinal, 0)
        val picker = await { (list as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it is ListItemsBottomSheetDialog } }
        // Climbs from the "Jumps" text to its first ancestor with a click listener (the picker
        // row) and clicks that.
        generateSequence(waitForText(picker.requireView(), "Jumps")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        // The list must reload with a jumps trick and the new category title, not just close the
        // picker.
        waitForText(list, "Bunny Hop")
        waitForText(list, "Jumps")
    }

    @Test
    fun aboutShowsTheCategorysTextAndItsCreditOpensTheLink() {
        val list = openList(TrickCategory.SLALOM)

        (waitForText(list, "Slalom") as Toolbar).menu.performIdentifierAction(TrickListAction.ABOUT.ordinal, 0)
        val about = await { (list as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it is CategoryAboutBottomDialog } }
        waitForText(about.requireView(), "Slalom: tricks between a line of small cones.")
        // The credit line is a text view, so a plain view click reaches its listener.
        waitForText(about.requireView(), "Picture: Kim Ferrow").performClick()

        val started = shadowOf(app).nextStartedActivity
        // The credit opens its web address as a view intent.
        assertEquals(Intent.ACTION_VIEW to "https://images.example/authors/kim-ferrow", started.action to started.dataString)
    }

    /** A trick tag names its category and tag: the list keeps the category's tricks with that tag. */
    @Test
    fun aTagListKeepsOnlyTheTricksWithTheTag() {
        // Filters mode gives a slides list narrowed to the one_foot tag, as a trick detail's tag
        // opens it.
        val args = TrickListArgs(TrickListMode.Filters(TrickCategory.SLIDES, listOf("one_foot")), AnalyticsScreen.TRICK_DETAIL_SCREEN)
        val list = start(TrickListActivity::class.java, TrickListActivity.createIntent(app, args))

        waitForText(list, "Power Slide")
        // The count string formatted with 1 must be shown, so exactly one slides trick carries the
        // tag.
        waitForText(list, app.getString(R.string.trick_list_count, 1))
        assertNull(find(list.window.decorView, "T-Stop"))
    }

    /** The feed's progress bar asks for the category's available tricks not yet done: a pro-locked one is left out. */
    @Test
    fun availableTricksLeaveOutTheProLockedOnes() {
        val args = TrickListArgs(TrickListMode.Filters(TrickCategory.SLALOM, listOf("AVAILABLE", "NOT_KNOWN")), AnalyticsScreen.FEED_DASHBOARD_PROGRESS)
        val list = start(TrickListActivity::class.java, TrickListActivity.createIntent(app, args))

        waitForText(list, "Forward Snake")
        // Slalom has three tricks; Crazy Legs is pro-locked, so the shown count is 3 − 1 = 2.
        waitForText(list, app.getString(R.string.trick_list_count, 2))
        assertNull(find(list.window.decorView, "Crazy Legs"))
    }

    private fun openList(category: TrickCategory): Activity =
        start(TrickListActivity::class.java, TrickListActivity.createIntent(app, TrickListArgs(TrickListMode.Category(category), AnalyticsScreen.FEED_DASHBOARD_SCREEN)))

    /**
     * setup() takes the activity through create, start and resume to visible. The controller is
     * recorded first, so a later failing test still gets it destroyed.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent): Activity =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** The card a trick's title sits on, which takes the taps. */
    private fun cardOf(title: View): View = generateSequence(title) { it.parent as? View }.first { it.id == R.id.trickCard }

    /** Runs the main looper until [block] gives a value. */
    private fun <T : Any> await(block: () -> T?): T {
        // 250 tries with a 20 ms sleep between them is about 5 s before the test fails.
        repeat(250) {
            idle()
            block()?.let { return it }
            Thread.sleep(20)
        }
        error("Nothing came")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until a view shows [text] (the list loads off the main thread). */
    private fun waitForText(activity: Activity, text: String): View = waitForText(activity.window.decorView, text)

    /**
     * Twice await's budget: 500 × 20 ms is about 10 s, for lists loading off the main thread.
     */
    private fun waitForText(root: View, text: String): View {
        repeat(500) {
            idle()
            find(root, text)?.let { return it }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    /** The shown text view with [text], or the toolbar showing it as title or subtitle. */
    private fun find(view: View, text: String): View? = when {
        // isShown leaves out text views that are hidden or sit under a hidden parent.
        view is TextView && view.text.toString() == text && view.isShown -> view
        // Toolbar is a ViewGroup, so this branch must stay above the next one. A toolbar whose
        // title doesn't match still falls to the ViewGroup branch, where its children are
        // searched.
        view is Toolbar && (view.title == text || view.subtitle == text) -> view
        // Depth-first in child order; the first match wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Invokes the node's OnClick semantics action directly, so the node found must carry one. The
     * looper runs right after so that work posted by the click is done before returning.
     */
    private fun tapNode(activity: Activity, text: String) {
        repeat(250) {
            idle()
            findNode(activity.window.decorView, text)?.let { node ->
                node.config[SemanticsActions.OnClick].action!!.invoke()
                idle()
                return
            }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    /**
     * Walks the view tree to each Compose root.
     */
    private fun findNode(view: View, text: String): androidx.compose.ui.semantics.SemanticsNode? {
        if (view is ViewRootForTest) {
            // Merged semantics attach a child's text to its clickable parent, so the node found by
            // text is the one holding OnClick.
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        // When a Compose root has no match, or the view is not a root, the search goes on into
        // child views.
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
