/*
 * Runs the article screen for article 1 under Robolectric against the app's Firebase database. The
 * tests check the screen's texts, its view counter and its share action, and one of them registers
 * a view directly through the use case. The screen works off the main thread, so each check polls.
 * The first test writes initialViewCount and then resets it to 0 at its end.
 */
package com.selvenex.article.ui.screens.article

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import articleusecase.RegisterViewUseCase
import com.google.firebase.database.FirebaseDatabase
import com.robinhood.ticker.TickerView
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.ArticleInitParams

@RunWith(RobolectricTestRunner::class)
class ArticleTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Reads articles/1/viewCount straight from the database as a Number and widens it to Long.
     */
    private fun viewCount(): Long =
        (FirebaseDatabase.getInstance().getReference("articles/1/viewCount").get().result.value as Number).toLong()

    private fun start(): Activity {
        val intent = ArticleActivity.createIntent(app, ArticleInitParams(1))
        return Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheArticleAndItsViewCountAndRegistersAViewAfterFourSeconds() {
        val initial = FirebaseDatabase.getInstance().getReference("articles/1/initialViewCount")
        initial.setValue(100)
        // The ticker is expected to show the stored views plus initialViewCount, so a stored count
        // of 7 shows as 107.
        val before = viewCount() + 100
        val article = start()
        waitUntil { find(article.window.decorView, "Choosing your first skates") != null }

        assertNotNull(find(article.window.decorView, "Pick a boot that holds the ankle firmly and wheels of medium hardness."))
        assertNotNull(find(article.window.decorView, "Fit"))
        val ticker = article.findViewById<TickerView>(R.id.ticker)
        assertEquals(before.toString(), ticker.text)
        assertEquals(app.getString(R.string.article_published_on, "01.01.2024"), article.findViewById<TextView>(R.id.date).text)

        // Advances the main looper's clock by four seconds, the delay after which the screen is
        // expected to register a view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Both the database count and the ticker must go up by exactly one.
        waitUntil { viewCount() + 100 == before + 1 && ticker.text == (before + 1).toString() }
        // Puts initialViewCount back so that other tests read the raw count.
        initial.setValue(0)
    }

    @Test
    fun registeringAViewSucceeds() {
        val before = viewCount()
        // Calls the use case with the app component's Firebase API and blocks until the write
        // completes.
        RegisterViewUseCase(ApplicationProvider.getApplicationContext<App>().component.firebaseApi).registerView(1).blockingAwait()
        assertEquals(before + 1, viewCount())
    }

    @Test
    fun sharesAShortLinkOnThisMachine() {
        val article = start()
        waitUntil { find(article.window.decorView, "Choosing your first skates") != null }

        article.findViewById<View>(R.id.favorite).performClick()
        var chooser: Intent? = null
        // Polls until the tap starts an activity and keeps that intent.
        waitUntil { shadowOf(article).nextStartedActivity?.also { chooser = it } != null }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The shared text sits inside the chooser's wrapped intent, under EXTRA_TEXT.
        val link = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // As the test's name says, the link must point at the local machine.
        assertTrue(link, link.startsWith("http://127.0.0.1:"))
    }

    /** Loading and the server calls run off the main thread: runs the main looper until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        // Polls for at most ten seconds and then fails the test with an error.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("Timed out")
    }

    /**
     * Searches depth-first for a shown TextView whose text equals [text] and skips hidden matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
