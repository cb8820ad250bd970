/*
 * Opens the article list under Robolectric and checks that the seeded articles and the pro banner
 * are shown. It then checks that tapping a row starts the article screen with that article's id.
 * Each check polls, because the list loads off the main thread.
 */
package com.selvenex.article.ui.screens.articlelist

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.selvenex.article.ui.screens.article.ArticleActivity
import com.selvenex.yury.rollertutor.R
import navigation.INIT_PARAMS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.ArticleInitParams
import screens.ArticleListInitParams

@RunWith(RobolectricTestRunner::class)
class ArticleListTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun showsTheSeededArticlesAndTheProBannerAndOpensAnArticle() {
        val intent = ArticleListActivity.createIntent(app, ArticleListInitParams())
        val list = Robolectric.buildActivity(ArticleListActivity::class.java, intent).setup().get()
        // Waits for the first seeded title and keeps its TextView so it can be tapped later.
        val title = waitFor(list, "Choosing your first skates")

        assertNotNull(find(list.window.decorView, "Ten minutes of warm-up"))
        assertNotNull(find(list.window.decorView, app.getString(R.string.article_list_pro_banner)))

        (title.parent as View).performClick()
        // Robolectric records the started intent without launching it.
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, started.component!!.className)
        // The tapped article is expected to be passed as ArticleInitParams with id 1 under
        // INIT_PARAMS.
        assertEquals(ArticleInitParams(1), started.getParcelableExtra<ArticleInitParams>(INIT_PARAMS))
    }

    /** The list loads off the main thread: runs the main looper until [text] shows. */
    private fun waitFor(activity: Activity, text: String): View {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first match found on any pass; otherwise it sleeps and idles again until
            // ten seconds have passed.
            find(activity.window.decorView, text)?.let { return it }
            Thread.sleep(10)
        }
        error("No \"$text\" on screen")
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
