/*
 * Exercises the feedback flow under Robolectric: opening the bug report form from the profile tab,
 * the errors an empty submit shows, and a filled submit that sends an email intent and finishes
 * the screen. The presenter works off the main thread, so await polls while idling the main
 * looper. tapNode finds Compose nodes by their text through the semantics tree and clicks them.
 */
package com.selvenex.feedback.ui.screens

import testing.pickAccountToken
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.main.MainTab
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import mainscreen.MainScreenArgs
import md.FeedbackScreen
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** The auth stand-in is one instance for the whole run; each test starts and ends signed out. */
    @Before
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun profileFeedbackOptionOpensTheBugReportForm() {
        // Starts the main screen on its profile tab, where the feedback option is found through
        // Compose semantics.
        val main = Robolectric.buildActivity(
            MainActivity::class.java,
            MainActivity.createIntent(app, MainScreenArgs(MainTab.PROFILE))
        ).setup().get()

        tapNode(main, app.getString(R.string.profile_option_feedback))

        // The start is read from the application's shadow, which records the start of
        // FeedbackActivity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, started.component!!.className)
        assertEquals(FeedbackScreen(FeedbackType.BUG_REPORT), started.getParcelableExtra<FeedbackScreen>(INIT_PARAMS))
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, started).setup().get()
        // The opened form names the bug report type in its suggestion field.
        await { feedback.findViewById<EditText>(R.id.suggestionInput)?.text?.toString() == app.getString(R.string.feedback_type_bug_report) }
    }

    @Test
    fun submittingAnEmptyFormShowsTheFieldErrors() {
        val feedback = start()

        // Sends the form with both the email and the description empty.
        feedback.findViewById<View>(R.id.sendButton).performClick()

        val empty = app.getString(R.string.feedback_error_empty)
        // The errors appear only after the presenter has run, so the test waits for one before
        // checking both.
        await { group(feedback, R.id.descriptionInputGroup).error != null }
        assertEquals(empty, group(feedback, R.id.feedbackEmailInputGroup).error)
        assertEquals(empty, group(feedback, R.id.descriptionInputGroup).error)
        // A failed check keeps the screen open and starts no email.
        assertFalse(feedback.isFinishing)
        assertNull(shadowOf(feedback).nextStartedActivity)
    }

    @Test
    fun filledFormSendsTheEmailToTheConfiguredAddressAndCloses() {
        // Signs in first so that the form can fill in the email from the user.
        val user = app.component.userRepository.signInWithGoogle(pickAccountToken(), false)
            .subscribeOn(Schedulers.io()).test().awaitOnMain().values().single()
        val feedback = start()
        val email = feedback.findViewById<EditText>(R.id.feedbackEmailInput)
        await { email.text.toString() == user.email }
        // A known email is filled in and its field group is disabled.
        assertFalse(group(feedback, R.id.feedbackEmailInputGroup).isEnabled)

        feedback.findViewById<EditText>(R.id.descriptionInput).setText("The map does not open")
        feedback.findViewById<View>(R.id.sendButton).performClick()

        // Sending finishes the screen, after which the email intent is the next started activity.
        await { feedback.isFinishing }
        val sent = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto:feedback@app.example", sent.dataString)
        // The subject is the email title, a space, and then the feedback type's name.
        assertEquals(
            app.getString(R.string.feedback_email_title) + " " + app.getString(R.string.feedback_type_bug_report),
            sent.getStringExtra(Intent.EXTRA_SUBJECT)
        )
        // The body starts with the description, and more may follow it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("The map does not open"))
    }

    private fun start(): Activity {
        val intent = FeedbackActivity.createIntent(app, FeedbackScreen(FeedbackType.BUG_REPORT))
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get().also {
            // start waits until the suggestion field has text, which shows that the form is bound.
            await { it.findViewById<EditText>(R.id.suggestionInput)?.text?.isNotEmpty() == true }
        }
    }

    private fun group(activity: Activity, id: Int) = activity.findViewById<TextInputLayout>(id)

    /** Runs the main looper until [done]; the presenter works on the io scheduler. */
    private fun await(done: () -> Boolean) {
        // Runs at most 250 passes of idling plus a 20 ms sleep, about five seconds of sleeping,
        // before it fails.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        error("Timed out")
    }

    private fun tapNode(activity: Activity, text: String) {
        var node: SemanticsNode? = null
        await { findNode(activity.window.decorView, text).also { node = it } != null }
        // Invokes the node's semantics click action directly instead of sending a touch event,
        // then idles so that the click's effect runs.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findNode(view: View, text: String): SemanticsNode? {
        // Compose hosts implement ViewRootForTest, so their merged semantics nodes are searched
        // for one whose text list contains an exact match.
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        // Other views are searched depth-first through their children.
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }
}
