/*
 * Exercises the mastery flow for a signed-in user. signInWithDone signs in, marks tricks done
 * through userRepository and records repetitions a chosen number of days ago; the tests then open
 * MainActivity on the MASTERY tab or MasteryActivity and read the list, the empty states and a
 * Compose badge. Two tests run MasteryNotificatorWorker directly and check the posted notification
 * and the "MASTERY_NOTIFICATION" unique work it enqueues again. Activities opened through open are
 * collected in controllers for tearDown, waits poll the main looper in 20 ms steps, and the class
 * runs on a 2000dp-high screen.
 */
package mastery

import testing.pickAccountToken
import analytics.AnalyticsScreen
import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.mastery.ui.screen.mastery.MasteryActivity
import com.selvenex.workers.MasteryNotificatorWorker
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.TimeUnit
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import navigationscreens.MasteryInitParams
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

/** The MASTERY tab, the mastery screen and the weekly reminder, for a signed-in user with done tricks. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class MasteryTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val userRepository get() = app.component.userRepository
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * The ids the tests mark done; tearDown unmarks these same ids.
     */
    private val slalom = listOf(101L, 102L, 103L)
    /**
     * Captured once per test instance, since JUnit builds one instance per test; every repetition
     * time is counted back from it.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
    }

    /** The stand-ins live for the whole run: the done tricks (and their repetitions) go and the user signs out. */
    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        // A test that never signs in, such as the nothing-due reminder test, skips the clean-up of
        // tricks and session.
        if (userRepository.isLoggedIn()) {
            slalom.forEach { userRepository.setTrickLearned(it, false).subscribeOn(Schedulers.io()).test().awaitOnMain() }
            userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabShowsTheDueTricksWithTheirCountOnTheBadge() {
        // 101, repeated 8 days ago, and 102, never repeated, are due under the one-week rule,
        // while 103, repeated a day ago, is not. That gives two list rows and a badge of 2.
        signInWithDone(slalom, repeatedDaysAgo = mapOf(101L to 8L, 103L to 1L))

        val main = open(MainActivity.createIntent(app, MainScreenArgs(MainTab.MASTERY)), MainActivity::class.java)

        waitFor(main, "Mastery: Slalom")
        // The rows can fill in after the title appears, so they are awaited on their own before
        // comparing.
        waitUntil { shownTricks(main).isNotEmpty() }
        assertEquals(listOf("Forward Snake", "Backward Snake"), shownTricks(main))
        // The badge is Compose content, so it is found through semantics nodes rather than
        // TextViews.
        assertTrue("No badge 2", waitUntil { hasComposeText(main.window.decorView, "2") })
    }

    @Test
    fun shuffleReordersTheDueTricks() {
        signInWithDone(slalom)
        val mastery = open(MasteryActivity.createIntent(app, MasteryInitParams(AnalyticsScreen.MASTERY_SCREEN, TrickCategory.SLALOM)), MasteryActivity::class.java)
        waitFor(mastery, "Crazy Legs")
        waitFor(mastery, app.getString(R.string.mastery_title, "Slalom"))
        val first = shownTricks(mastery)

        // A lazy sequence: shuffle is tapped up to 20 times and stops at the first order that
        // differs from first. If none differs, firstOrNull gives null and the !! below throws.
        val reordered = (1..20).asSequence().map {
            waitFor(mastery, app.getString(R.string.mastery_shuffle)).performClick()
            waitUntil { shownTricks(mastery).size == 3 }
            shownTricks(mastery)
        }.firstOrNull { it != first }

        // A shuffle may only reorder, so the same three titles must remain.
        assertEquals(first.toSet(), reordered!!.toSet())
    }

    @Test
    fun emptyStateOpensMasteryWhenTheCategoryHasRecommendations() {
        // Only 101 is done, and it was repeated a day ago, so nothing is due and the
        // recommendations variant of the empty state is expected.
        signInWithDone(listOf(101L), repeatedDaysAgo = mapOf(101L to 1L))
        val main = open(MainActivity.createIntent(app, MainScreenArgs(MainTab.MASTERY)), MainActivity::class.java)

        waitFor(main, app.getString(R.string.mastery_empty_message_recommendations))
        waitFor(main, app.getString(R.string.mastery_empty_button_recommendations)).performClick()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MasteryActivity::class.java.name, opened.component!!.className)
        assertEquals(MasteryInitParams(AnalyticsScreen.MASTERY_SCREEN, TrickCategory.SLALOM), opened.getParcelableExtra<MasteryInitParams>(INIT_PARAMS))
    }

    @Test
    fun emptyStateLeadsToTheCategoryWithoutRecommendations() {
        // All three are done and each was repeated within three days, so nothing is due and the
        // plain empty state is expected instead of the recommendations one.
        signInWithDone(slalom, repeatedDaysAgo = mapOf(101L to 1L, 102L to 2L, 103L to 3L))
        val main = open(MainActivity.createIntent(app, MainScreenArgs(MainTab.MASTERY)), MainActivity::class.java)

        waitFor(main, app.getString(R.string.mastery_empty_title))
        waitFor(main, app.getString(R.string.mastery_empty_message))
        waitFor(main, app.getString(R.string.mastery_empty_button))
    }

    @Test
    fun reminderPostsTheDueCountOpeningTheTabAndSchedulesTheNextSaturday() {
        // 103 was repeated yesterday, leaving 101 and 102 due, so the notification's number is 2.
        signInWithDone(slalom, repeatedDaysAgo = mapOf(103L to 1L))
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // Taken before the run, so that rescheduled can tell the new request apart by its id.
        val scheduledAtStart = masteryWork()

        assertEquals(ListenableWorker.Result.success(), runWorker())

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_title_mastery), shadowOf(notification).contentTitle)
        assertEquals("This week tricks are waiting for a repetition.", shadowOf(notification).contentText)
        assertEquals(2, notification.number)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The tap intent targets MainActivity with the MASTERY tab in its INIT_PARAMS extra.
        assertEquals(MainTab.MASTERY, tap.getParcelableExtra<MainScreenArgs>(INIT_PARAMS)!!.tab)

        val next = rescheduled(scheduledAtStart)
        // The next run must fall within one minute of the Saturday 13:00 that nextSaturdayAt13
        // computes.
        assertTrue(Math.abs(next.nextScheduleTimeMillis - nextSaturdayAt13()) < TimeUnit.MINUTES.toMillis(1))
    }

    @Test
    fun reminderWithNothingDuePostsNothingAndStillSchedulesTheNextRun() {
        val scheduledAtStart = masteryWork()

        // Nothing is done and no user is signed in, so the worker answers failure, yet it still
        // enqueues a next request.
        assertEquals(ListenableWorker.Result.failure(), runWorker())

        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        rescheduled(scheduledAtStart)
    }

    /** The worker reschedules after it has answered: waits for the request that replaced [previous]. */
    private fun rescheduled(previous: WorkInfo): WorkInfo {
        // Polls up to 250 times, 20 ms apart, for an enqueued request whose id differs from
        // previous; the same id means the old request still stands.
        repeat(250) { masteryWork().takeIf { it.id != previous.id }?.let { return it }; Thread.sleep(20) }
        error("Not rescheduled")
    }

    /**
     * The worker is created by the app's worker factory rather than the builder's default one,
     * then run once, with up to 10 seconds to wait for its result.
     */
    private fun runWorker(): ListenableWorker.Result =
        TestListenableWorkerBuilder.from(app, MasteryNotificatorWorker::class.java)
            .setWorkerFactory(app.component.workerFactory)
            .build()
            .startWork().get(10, TimeUnit.SECONDS)

    /** The pending reminder request (enqueueing is asynchronous: waits for one). */
    private fun masteryWork(): WorkInfo {
        repeat(250) {
            // singleOrNull gives null both when no request is enqueued and when more than one is,
            // so either case keeps polling.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("MASTERY_NOTIFICATION").get(10, TimeUnit.SECONDS)
                .singleOrNull { it.state == WorkInfo.State.ENQUEUED }?.let { return it }
            Thread.sleep(20)
        }
        error("No reminder scheduled")
    }

    /**
     * Moves the current time to Saturday of this week at 13:00:00 and adds a week if that moment
     * has passed; on Saturday at 14:00, for example, it gives the next Saturday at 13:00.
     * Milliseconds are left as they were, which the one-minute tolerance absorbs.
     */
    private fun nextSaturdayAt13(): Long {
        val now = Calendar.getInstance()
        return Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            set(Calendar.HOUR_OF_DAY, 13)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            if (before(now)) add(Calendar.WEEK_OF_YEAR, 1)
        }.timeInMillis
    }

    /** Signs in, marks [done] as done and records a repetition that many days ago for each of [repeatedDaysAgo]. */
    private fun signInWithDone(done: List<Long>, repeatedDaysAgo: Map<Long, Long> = emptyMap()) {
        // The sign-in must emit exactly one value, each marking must emit true and each repetition
        // call must complete, so a failed step fails the test at that step.
        userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValueCount(1)
        done.forEach { userRepository.setTrickLearned(it, true).subscribeOn(Schedulers.io()).test().awaitOnMain().assertValue(true) }
        repeatedDaysAgo.forEach { (trickId, days) ->
            val at = now - TimeUnit.DAYS.toMillis(days) - trickId
            userRepository.incrementRepetition(trickId, at).subscribeOn(Schedulers.io()).test().awaitOnMain().assertComplete()
        }
    }

    /**
     * setup() runs the activity through to visible, and the controller is recorded so that
     * tearDown destroys it.
     */
    private fun <T : Activity> open(intent: android.content.Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** The trick titles of the shown list, in list order. */
    private fun shownTricks(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the attached children and orders them by adapter position, since child order
        // in the RecyclerView need not match list order; rows without a trickTitle view are
        // skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .sortedBy { list.getChildAdapterPosition(it) }
            .mapNotNull { child -> child.findViewById<TextView>(R.id.trickTitle)?.text?.toString() }
    }

    /**
     * idleFor moves the main looper's clock forward 20 ms, so delayed posts due within that time
     * run too, not only work due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun waitUntil(condition: () -> Boolean): Boolean {
        repeat(250) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun waitFor(activity: Activity, text: String): TextView {
        var found: TextView? = null
        // The match from the last check is kept so it can be returned; once the 250 rounds run
        // out, the error names the text.
        waitUntil { find(activity.window.decorView, text).also { found = it } != null }
        return found ?: error("No \"$text\" on screen")
    }

    private fun find(view: View, text: String): TextView? = when {
        // Only shown views match, so a hidden view with the same text is passed over.
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun hasComposeText(view: View, text: String): Boolean {
        // Each Compose root in the tree is searched for an unmerged semantics node whose Text
        // entries hold exactly text; other views are descended into.
        if (view is ViewRootForTest && view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        ) return true
        return view is ViewGroup && (0 until view.childCount).any { hasComposeText(view.getChildAt(it), text) }
    }
}
