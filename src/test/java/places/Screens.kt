/*
 * Shared helpers for the places tests, which run on Robolectric's main looper while screens load
 * their data on other threads. await is the core: it advances the looper 20 ms, runs a check and
 * sleeps, so background work can post its results, and it fails after 400 tries. awaitText and
 * awaitNode build on await to find a shown TextView or a Compose semantics node by its text. The
 * two click helpers climb to the nearest clickable ancestor, click it and idle. signIn runs the
 * account picker and then the app's user repository, so screens opened afterwards see a signed-in
 * user.
 */
package places

import android.app.Activity
import android.content.Context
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
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.AccountPickerActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.selvenex.yury.rollertutor.App
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.awaitOnMain

/** Runs the main looper a frame ahead. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Runs the main looper until [check] gives a value; the screens load off the main thread. */
fun <T> await(what: String, check: () -> T?): T {
    // 400 rounds, each moving the looper clock 20 ms and sleeping 20 ms of real time, give the
    // check about 8 s before failing.
    repeat(400) {
        idle()
        check()?.let { return it }
        Thread.sleep(20)
    }
    // error throws an IllegalStateException that names what never appeared.
    error("No $what")
}

/** The shown TextView with [text]. */
fun Activity.awaitText(text: String): TextView = await("\"$text\" on screen") { findText(window.decorView) { it == text } }

/**
 * A depth-first search that matches only TextViews actually shown, so hidden views with the same
 * text are skipped.
 */
fun findText(view: View, match: (String) -> Boolean): TextView? = when {
    view is TextView && view.isShown && match(view.text.toString()) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), match) }
    else -> null
}

/** Clicks [view] or its nearest parent that takes clicks. */
fun click(view: View) {
    var target = view
    // Walks up the parents until one has a listener; if none does, the cast at the view root
    // throws.
    while (!target.hasOnClickListeners()) target = target.parent as View
    target.performClick()
    // Idling after the click lets posted work, such as starting an activity, be recorded before
    // the caller checks.
    idle()
}

/** The Compose node showing [text], after laying the window out. */
fun Activity.awaitNode(text: String): SemanticsNode = await("\"$text\" in Compose") {
    val decor = window.decorView
    // Measuring and laying out at a fixed 1080 by 1920 on every round makes Compose size its
    // content, so the semantics nodes exist.
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    decor.layout(0, 0, 1080, 1920)
    findNode(decor, text)
}

private fun findNode(view: View, text: String): SemanticsNode? {
    // Only a Compose root view owns semantics, and the merged tree lets a clickable parent match
    // the text of its child.
    if (view is ViewRootForTest) {
        view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?.let { return it }
    }
    return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
}

/** Clicks the node or its nearest clickable parent. */
fun SemanticsNode.click() {
    // Takes the first node with an OnClick action, this node or an ancestor, and invokes that
    // action directly instead of sending a touch.
    generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Signs in with the sign-in stand-in's local account. */
fun signIn() {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("local-client").requestEmail().build()
    val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, GoogleSignIn.getClient(context, options).signInIntent).create().get()
    // Creating the picker activity sets its result, and that result intent is decoded into the
    // account that holds the id token.
    val token = GoogleSignIn.getSignedInAccountFromIntent(shadowOf(picker).resultIntent).result.idToken!!
    // awaitOnMain runs the main looper until the repository emits, and exactly one signed-in value
    // must arrive.
    ApplicationProvider.getApplicationContext<App>().component.userRepository.signInWithGoogle(token, false)
        .subscribeOn(Schedulers.io()).test().awaitOnMain().assertValueCount(1)
}
