/*
 * Drives the login screen under Robolectric. Each test builds the activity from an intent carrying
 * a LoginReason, drains the main looper, and taps views found by their visible text. The Google
 * test catches the account picker intent the screen starts for a result and builds that picker. It
 * feeds the picker's result code and data back to the login screen, then polls until the screen
 * finishes with an OK result. Auth is reset to signed out before every test, so a current user
 * afterwards can only come from the flow under test.
 */
package com.selvenex.login.ui.screen.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.AccountPickerActivity
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.baseui.screens.WebViewActivity
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.yury.rollertutor.R
import navigation.EventBus
import navigation.INIT_PARAMS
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
import wc.LoginScreenParams
import wc.OpenUrlScreen
import yc.SignInResult

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The auth stand-in is one instance for the whole run; each test starts signed out. */
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * setup() runs create, start and resume; the looper is then drained so posted work, such as
     * the first render, has run before a test reads views.
     */
    private fun start(reason: LoginReason): Activity {
        val intent = LoginActivity.createIntent(app, LoginScreenParams(reason))
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun showsTheReason() {
        val login = start(LoginReason.SAVE_TRICKS)

        // Searches the whole window for a shown TextView whose text equals the reason string,
        // ignoring case.
        assertNotNull(find(login.window.decorView, app.getString(R.string.login_reason_save_tricks)))
    }

    @Test
    fun googleSignInSignsInPostsTheResultAndCloses() {
        val login = start(LoginReason.ADD_TO_DONE)
        tap(login, "Sign in with Google")
        // The button starts the picker for a result, so it is read from the for-result queue;
        // receiveResult later finds the request code by this same intent.
        val signIn = shadowOf(login).nextStartedActivityForResult
        assertEquals(AccountPickerActivity::class.java.name, signIn.intent.component!!.className)

        // The picker is only created, not resumed; its shadow's result code and result intent are
        // whatever it has set by then, and they go straight back to the login screen.
        val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, signIn.intent).create().get()
        shadowOf(login).receiveResult(signIn.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Sign-in continues off the main thread, so one idle is not enough and awaitFinishing
        // polls instead.
        awaitFinishing(login)

        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The screen hands its outcome back as a parcelable SignInResult under the EventBus.RESULT
        // extra of the result intent.
        assertEquals(SignInResult(true), shadowOf(login).resultIntent.getParcelableExtra<SignInResult>(EventBus.RESULT))
    }

    @Test
    fun cancelledSignInLeavesTheUserSignedOut() {
        val login = start(LoginReason.NONE)
        tap(login, "Sign in with Google")
        val signIn = shadowOf(login).nextStartedActivityForResult

        // A cancelled result with no data must leave the screen open and nobody signed in.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        idle()

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(login.isFinishing)
    }

    @Test
    fun supportLinkOpensTheWebPage() {
        val login = start(LoginReason.CREATE_PLACES)
        (login.findViewById<View>(R.id.titleView)).performClick()
        idle()

        // The title click starts a plain activity, not one for a result, so it is read from
        // nextStartedActivity.
        val started = shadowOf(login).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // The web page is built from the very intent the login screen started, so it reads the
        // same OpenUrlScreen extra; its action bar title is expected to be the support URL string.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get() as AppCompatActivity
        assertEquals(app.getString(R.string.settings_support_url), page.supportActionBar!!.title)
        val screen = started.getParcelableExtra<OpenUrlScreen>(INIT_PARAMS)!!
        // The WebView shadow records the last loadUrl call, which must equal the URL carried in
        // the screen params.
        assertEquals(screen.url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** Waits while the sign-in runs off the main thread, until the screen closes. */
    private fun awaitFinishing(activity: Activity) {
        // 250 rounds of idle plus a 20 ms sleep allow about five seconds; return leaves
        // awaitFinishing as soon as the activity finishes, otherwise the final assertion fails
        // with its message.
        repeat(250) {
            idle()
            if (activity.isFinishing) return
            Thread.sleep(20)
        }
        assertTrue("The login screen did not close", activity.isFinishing)
    }

    /**
     * Runs the tasks queued on the main looper that are due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(activity: Activity, text: String) {
        val view = find(activity.window.decorView, text) ?: error("No \"$text\" on screen")
        view.performClick()
        idle()
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the target ignoring case,
     * so "sign in with google" matches a "Sign in with Google" button; hidden matches are skipped.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
