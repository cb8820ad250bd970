/*
 * Checks the main screen's profile tab for a signed-out user: its header, its options, and where
 * two of the options lead. Each test signs out first, opens MainActivity on the profile tab and
 * polls the Compose semantics tree by text, because the tab's states load off the main thread. tap
 * finds a node, invokes its OnClick action directly, then idles so the started activity is
 * recorded on the activity's or the application's shadow.
 */
package profile

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.main.MainTab
import com.selvenex.login.ui.screen.login.LoginActivity
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.OpenScreenCommand
import wc.LoginScreenParams

@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {

    /**
     * A plain Application is enough here, since only strings and intents are used.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The auth stand-in is one instance for the whole run; each test starts signed out. */
    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
    }

    private fun openProfileTab(): Activity {
        // MainScreenArgs selects the profile tab as the one shown.
        val intent = MainActivity.createIntent(app, MainScreenArgs(MainTab.PROFILE))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun signedOutUserSeesTheSignInHeaderAndTheOptions() {
        val activity = openProfileTab()

        val texts = listOf(
            R.string.profile_sign_in_prompt, R.string.profile_sign_in, R.string.profile_status_free,
            R.string.profile_option_articles, R.string.profile_option_done_tricks, R.string.profile_option_pro,
            R.string.profile_option_settings, R.string.profile_option_feedback, R.string.profile_option_rate_app
        ).map { app.getString(it) }
        // Every label must appear; awaitNode returns null after its tries, which becomes a failure
        // naming the missing text.
        texts.forEach { assertTrue("No \"$it\" on screen", awaitNode(activity, it) != null) }
    }

    @Test
    fun doneTricksWhenSignedOutOpensTheLoginScreen() {
        val activity = openProfileTab()

        tap(activity, app.getString(R.string.profile_option_done_tricks))

        // For a signed-out user, done tricks starts login with reason NONE.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals(LoginScreenParams(LoginReason.NONE), started.getParcelableExtra<LoginScreenParams>(INIT_PARAMS))
    }

    @Test
    fun proOptionGoesToTheProRoute() {
        val activity = openProfileTab()

        tap(activity, app.getString(R.string.profile_option_pro))

        // The pro screen is read from the application's shadow, not the activity's, so it is
        // started through the application context.
        val pro = shadowOf(app).nextStartedActivity
        assertEquals(ProActivity::class.java.name, pro.component!!.className)
        assertEquals(OpenScreenCommand(AnalyticsScreen.PROFILE_DASHBOARD_SCREEN), pro.getParcelableExtra<OpenScreenCommand>(INIT_PARAMS))
    }

    /**
     * Runs only the tasks already due on the main looper, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the Compose node showing [text] is there (the states load off the main thread). */
    private fun awaitNode(activity: Activity, text: String): SemanticsNode? {
        // 250 tries with a 20 ms sleep each give roughly five seconds of real time before
        // returning null.
        repeat(250) {
            idle()
            findNode(activity.window.decorView, text)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun tap(activity: Activity, text: String) {
        val node = awaitNode(activity, text) ?: error("No \"$text\" on screen")
        // The node itself must carry OnClick, because no parent is searched; the config lookup
        // throws if the action is absent.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun findNode(view: View, text: String): SemanticsNode? {
        if (view is ViewRootForTest) {
            // The merged tree lets a clickable row match the text of its child.
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
