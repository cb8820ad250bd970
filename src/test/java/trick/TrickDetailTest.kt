/*
 * Drives the trick detail screen, the schematic screen and their bottom sheets under Robolectric.
 * Before each test the tricks update use case loads the catalogue into Room. Every opened
 * activity's controller is kept so tearDown can finish and destroy it. Because the database and
 * auth objects last for the whole run, tearDown also clears the signed-in user's saved lists,
 * unmarks trick 202 and signs out. Tests poll the main looper until text, Compose nodes or started
 * intents appear, then check login reasons, routes and values written to the realtime database.
 */
package trick

import testing.pickAccountToken
import com.google.firebase.auth.FirebaseAuth
import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Intent
import android.graphics.Insets
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import args.YouTubeParams
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.baseui.screens.FullScreenVideoActivity
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.login.ui.screen.login.LoginActivity
import com.selvenex.predictions.ui.screen.PredictionListActivity
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.schematics.screen.SchematicActivity
import com.selvenex.trick.detail.R
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.trick.detail.ui.screen.addToList.SaveListBottomDialog
import com.selvenex.trick.detail.ui.screen.frameskip.FrameSkipProDialogBottomDialog
import com.selvenex.trick.detail.ui.screen.sources.SourcesFragment
import com.selvenex.yury.rollertutor.App
import io.reactivex.schedulers.Schedulers
import navigation.EventBus
import navigation.INIT_PARAMS
import java.text.DateFormat
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import params.SchematicInitParams
import results.PlaybackSecondEvent
import routes.TrickDetailRoute
import screenparams.PredictionListParams
import screens.OpenScreenCommand
import testing.awaitOnMain
import wc.LoginScreenParams

/** Trick detail as a user reaches it: the seed's catalogue in Room, opened through the Router's route. */
@RunWith(RobolectricTestRunner::class)
class TrickDetailTest {

    /**
     * The application, typed as App for its dependency component.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Controllers of every activity a test opens, so tearDown can close them all.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** The auth stand-in is one instance for the whole run; each test starts signed out. */
    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
        // awaitOnMain runs the main looper while the update runs, and assertComplete fails the
        // setup if the catalogue did not load.
        app.component.tricksUpdateUseCase.update().test().awaitOnMain().assertComplete()
    }

    /** The database stand-in lives for the whole run: the trick is unmarked and the user signed out. */
    @After
    fun tearDown() {
        // Each activity is finished, then paused, stopped and destroyed, so none outlives its
        // test.
        controllers.forEach { it.get().finish(); it.pause().stop().destroy() }
        val userRepository = app.component.userRepository
        // Cleanup applies only after signed-in tests, because the user id is needed for the
        // database path.
        if (userRepository.isLoggedIn()) {
            FirebaseDatabase.getInstance().getReference("users/${userRepository.getCurrentUserId()}/savedTrickLists").removeValue()
            // Trick 202 is the one the signed-in tests mark as learned, so it is reset here.
            userRepository.setTrickLearned(202L, false).subscribeOn(Schedulers.io()).test().awaitOnMain()
            userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signedOutLearnAndSaveAskForLoginWithTheirReasons() {
        val activity = openDetail(202L)
        // Waiting for the title means the trick has loaded before its buttons are tapped.
        awaitNode(activity, "Power Slide")

        tap(activity, app.getString(R.string.trick_detail_learn))
        // Learn and save each start login for a result, and each check pops the next recorded
        // intent in order.
        assertLogin(activity, LoginReason.ADD_TO_DONE)

        tap(activity, app.getString(R.string.trick_action_save))
        assertLogin(activity, LoginReason.SAVE_TRICKS)
    }

    @Test
    fun lockedFrameSkipOpensTheSheetAndThenThePro() {
        val activity = openDetail(202L)
        awaitNode(activity, "Power Slide")

        // For this user the next-frame button opens the pro sheet instead of skipping frames.
        activity.findViewById<View>(R.id.btn_next).performClick()
        idle()
        // single fails if the sheet is missing or attached more than once.
        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.single { it is FrameSkipProDialogBottomDialog }
        sheet.requireView().findViewById<View>(R.id.frame_skip_pro_button).performClick()
        idle()

        val pro = shadowOf(app).nextStartedActivity
        assertEquals(ProActivity::class.java.name, pro.component!!.className)
        // The pro screen receives the frameskip dialog as its source, together with a true flag.
        assertEquals(OpenScreenCommand(AnalyticsScreen.FRAMESKIP_PRO_DIALOG, true), pro.getParcelableExtra<OpenScreenCommand>(INIT_PARAMS))
    }

    @Test
    fun schematicShowsItsTitleDescriptionAndAnimations() {
        val intent = SchematicActivity.createIntent(app, SchematicInitParams(302L, "Half Spin Jump", null))
        // The schematic is opened directly with trick 302 and its title, and its controller is
        // kept for tearDown.
        val activity = Robolectric.buildActivity(SchematicActivity::class.java, intent).also { controllers += it }.setup().get()

        waitForText(activity.window.decorView, "Half Spin Jump")
        waitForText(activity.window.decorView, "Crouch, jump and turn your shoulders first. Land on both skates.")
        val animations = listOf(R.id.primary_animation, R.id.secondary_animation).map { activity.findViewById<LottieAnimationView>(it) }
        // Both Lottie compositions must be loaded and the progress container hidden before the
        // sizes are read.
        waitUntil { animations.all { it.composition != null } && !activity.findViewById<View>(R.id.progress_container).isShown }
        // Compared as width-to-height pairs: the first animation is 200 by 400 and the second is
        // 400 by 200.
        assertEquals(listOf(200 to 400, 400 to 200), animations.map { it.composition!!.bounds.run { width() to height() } })
    }

    @Test
    fun fullScreenOpensTheVideoAndItsSecondComesBack() {
        val activity = openDetail(202L)
        awaitNode(activity, "Power Slide")

        // The placeholder starts the full-screen player for a result, at second 0 of the trick's
        // first video.
        activity.findViewById<View>(R.id.dim_placeholder).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FullScreenVideoActivity::class.java.name, started.intent.component!!.className)
        assertEquals(YouTubeParams("demo-202-1", 0f), started.intent.getParcelableExtra<YouTubeParams>(INIT_PARAMS))

        // The player's result is fed back with a PlaybackSecondEvent at 12 seconds, and the test
        // only needs it to be handled without throwing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(EventBus.RESULT, PlaybackSecondEvent(12f)))
        idle()
    }

    @Test
    fun theCollapsedSheetLeavesThePlayerBelowTheStatusBar() {
        val activity = openDetail(202L)
        awaitNode(activity, "Power Slide")

        // A 60 px top inset is applied to the bottom bar, as a status bar would apply it.
        activity.findViewById<View>(R.id.bottom_bar).dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 60, 0, 0)).build())
        val metrics = activity.resources.displayMetrics
        // The peek height is the screen height minus a full-width 16:9 player minus the inset; for
        // example, a 320 by 470 display gives 470 - 180 - 60 = 230.
        assertEquals(metrics.heightPixels - metrics.widthPixels * 9 / 16 - 60, BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet)).peekHeight)
    }

    @Test
    fun theSeedsTrickShowsAndARelatedTrickOpensItsDetail() {
        val activity = openDetail(202L)

        // The title, description, tag and related-tricks section must all show for trick 202.
        listOf("Power Slide", "Turn the body sideways and drag the skates across the ground to stop.", "#Braking", app.getString(R.string.trick_detail_related))
            .forEach { assertNotNull("No \"$it\" on screen", awaitNode(activity, it)) }
        // T-Stop is listed as a related trick, and tapping it routes to its own detail with id
        // 201.
        tap(activity, "T-Stop")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(TrickDetailActivity::class.java.name, started.component!!.className)
        // The route records the trick detail screen as the screen it was opened from.
        assertEquals(TrickDetailRoute(201L, AnalyticsScreen.TRICK_DETAIL_SCREEN), started.getParcelableExtra<TrickDetailRoute>(INIT_PARAMS))
    }

    @Test
    fun signedInLearnStoresTheTrickAsDoneAndOpensTheRecommendations() {
        // signIn returns the user id used in the database path.
        val uid = signIn()
        val activity = openDetail(202L)

        tap(activity, app.getString(R.string.trick_detail_learn))

        // Slides still has Soul Slide to predict after Power Slide, so the recommendations open once it is stored.
        val started = waitForStart()
        // loadUserDb gives the local set of learned tricks, which must now hold 202.
        assertTrue(app.component.userRepository.loadUserDb().subscribeOn(Schedulers.io()).test().awaitOnMain().values().single().contains(202L))
        // Read back from the realtime database, doneTricks is a list that holds the id as the
        // string 202.
        assertTrue((snapshot("users/$uid/doneTricks") as List<*>).contains("202"))
        assertEquals(PredictionListActivity::class.java.name, started.component!!.className)
        assertEquals(PredictionListParams(TrickCategory.SLIDES, true), started.getParcelableExtra<PredictionListParams>(INIT_PARAMS))
    }

    @Test
    fun aRepeatShowsTheNewRepetition() {
        signIn()
        // Trick 202 is marked learned before the screen opens, so the screen offers a repeat
        // instead.
        app.component.userRepository.setTrickLearned(202L, true).subscribeOn(Schedulers.io()).test().awaitOnMain()
        val activity = openDetail(202L)

        tap(activity, app.getString(R.string.trick_detail_repeat))

        assertNotNull(awaitNode(activity, app.getString(R.string.trick_detail_done)))
        // The new repetition is shown with today's date in the default locale's date format.
        assertNotNull(awaitNode(activity, DateFormat.getDateInstance().format(Date())))
    }

    @Test
    fun savingToAnExistingListAddsTheTrick() {
        val uid = signIn()
        // push creates a child with a generated key, and that key is also written into the list as
        // listId.
        val list = FirebaseDatabase.getInstance().getReference("users/$uid/savedTrickLists").push()
        list.setValue(mapOf("listId" to list.key, "listName" to "Stops", "trickIds" to listOf(201L)))
        signIn()
        val activity = openDetail(202L)

        tap(activity, app.getString(R.string.trick_action_save))
        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.single { it is SaveListBottomDialog }
        // The list is chosen by clicking its name inside the sheet.
        waitForText(sheet.requireView(), "Stops").performClick()

        // Polls the database until the list holds 201 and then 202, which shows the trick was
        // appended.
        waitUntil { snapshot("users/$uid/savedTrickLists/${list.key}/trickIds") == listOf(201L, 202L) }
        // The first sheet must be going away before save is tapped again, so that the next lookup
        // finds a new instance.
        waitUntil { sheet.isRemoving || !sheet.isAdded }
        tap(activity, app.getString(R.string.trick_action_save))
        // The identity check skips the old sheet in case it is still attached.
        val again = activity.supportFragmentManager.fragments.single { it is SaveListBottomDialog && it !== sheet }
        // The second sheet must show Stops as a list that already holds the trick.
        waitForText(again.requireView(), app.getString(R.string.save_list_saved, "Stops"))
    }

    @Test
    fun theSourcesSheetListsTheTricksSources() {
        val activity = openDetail(202L)

        tap(activity, app.getString(R.string.trick_action_sources))

        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.single { it is SourcesFragment }
        // The sheet must show ROLLS and both video links of trick 202.
        listOf("ROLLS", "https://www.youtube.com/watch?v=demo-202-1", "https://www.youtube.com/watch?v=demo-202-2")
            .forEach { waitForText(sheet.requireView(), it) }
    }

    private fun openDetail(trickId: Long): Activity {
        // Opened through the feed dashboard route, and the controller is kept for tearDown.
        val intent = TrickDetailActivity.createIntent(app, TrickDetailRoute(trickId, AnalyticsScreen.FEED_DASHBOARD_SCREEN))
        return Robolectric.buildActivity(TrickDetailActivity::class.java, intent).also { controllers += it }.setup().get()
    }

    private fun assertLogin(activity: Activity, reason: LoginReason) {
        // Login is started for a result, so the intent is read from the for-result record.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        assertEquals(LoginScreenParams(reason), started.intent.getParcelableExtra<LoginScreenParams>(INIT_PARAMS))
    }

    /**
     * The task's result is read immediately, which throws unless the read has already completed.
     */
    private fun snapshot(path: String): Any? = FirebaseDatabase.getInstance().getReference(path).get().result.value

    /**
     * single() requires exactly one emitted user, whose id is returned.
     */
    private fun signIn(): String =
        app.component.userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().values().single().id

    private fun waitUntil(check: () -> Boolean) {
        // 500 tries, each idling and sleeping 20 ms, give about ten seconds before failing.
        repeat(500) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        error("Timed out")
    }

    private fun waitForStart(): Intent {
        repeat(500) {
            idle()
            // Reads the application's shadow, where activities started through the application
            // context are recorded.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        error("Nothing started")
    }

    /**
     * Runs only the tasks already due on the main looper, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitForText(root: View, text: String): TextView {
        // 1500 tries with a 20 ms sleep each give about 30 s of real time before failing.
        repeat(1500) {
            idle()
            find(root, text)?.let { return it }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    private fun find(view: View, text: String): TextView? = when {
        // Hidden TextViews match too, because visibility is not checked.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun awaitNode(activity: Activity, text: String): SemanticsNode? {
        repeat(1500) {
            // Compose redraws on the choreographer's frames, which come as the looper's clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            findNode(activity.window.decorView, text)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun tap(activity: Activity, text: String) {
        val node = awaitNode(activity, text) ?: error("No \"$text\" on screen")
        // Invokes the node's own OnClick action; no parent is tried.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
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
