package com.selvenex.yury.rollertutor.deeplinks

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.selvenex.article.ui.screens.article.ArticleActivity
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.place.detail.ui.screen.detail.standart.PlaceDetailActivity
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.video.view.view.VideoViewActivity
import com.selvenex.yury.rollertutor.ui.MainActivity
import di.appComponent
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.ShopDetailInitParams
import routes.TrickDetailRoute
import screens.ArticleInitParams
import tricks.TrickDeeplinkCreateUseCase
import viewdata.VideoViewInitParams

@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // Runs whatever the deeplink screen left queued, so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens [link] as the system would and gives the screens started, in order. */
    private fun open(link: String, expected: Int = 0): List<Intent> {
        // Only create() is called; the screens it asks for are read from the application shadow,
        // not from this activity.
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
        val started = mutableListOf<Intent>()
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Each round drains the application's queue until it returns null, and the reversed
            // batch is appended in start order.
            shadowOf(Looper.getMainLooper()).idle()
            // The newest comes first.
            started += generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
            // With the default expected of 0 the loop breaks after its first round, so only what
            // that first idle produced is returned.
            if (started.size >= expected) break
            Thread.sleep(10)
        } while (System.currentTimeMillis() < deadline)
        return started
    }

    /**
     * Throws on an intent that has no explicit component.
     */
    private val List<Intent>.screens get() = map { it.component!!.className }

    @Test
    fun articleLinkOpensTheArticleAboveTheMainScreen() {
        val started = open("rollertutor://article/1")

        // The exact list also fixes the count: MainActivity twice, then the target screen.
        assertEquals(listOf(MainActivity::class.java.name, MainActivity::class.java.name, ArticleActivity::class.java.name), started.screens)
        // The numeric path segment becomes the article id.
        assertEquals(ArticleInitParams(1), started.last().getParcelableExtra<ArticleInitParams>(INIT_PARAMS))
    }

    @Test
    fun placeLinkOpensThePlaceAboveTheMainScreen() {
        val started = open("rollertutor://place/place-1?type=place")

        // The type=place query is expected to yield PlaceType.UNKNOWN, with DEEPLINK as the
        // source.
        assertEquals(listOf(MainActivity::class.java.name, MainActivity::class.java.name, PlaceDetailActivity::class.java.name), started.screens)
        assertEquals(
            ShopDetailInitParams("place-1", AnalyticsScreen.DEEPLINK, PlaceType.UNKNOWN),
            started.last().getParcelableExtra<ShopDetailInitParams>(INIT_PARAMS),
        )
    }

    @Test
    fun trickLinkOpensTheTrickDetailAboveTheMainScreen() {
        val started = open("rollertutor://trick/202")

        assertEquals(listOf(MainActivity::class.java.name, MainActivity::class.java.name, TrickDetailActivity::class.java.name), started.screens)
        assertEquals(TrickDetailRoute(202L, AnalyticsScreen.DEEPLINK), started.last().getParcelableExtra<TrickDetailRoute>(INIT_PARAMS))
    }

    /** The screens are only asked for here, none is created, so no player is left running. */
    @Test
    fun trickVideoLinkOpensTheVideoAboveTheTrickDetail() {
        val started = open("rollertutor://trick/202/video/clip-1")

        assertEquals(
            listOf(MainActivity::class.java.name, MainActivity::class.java.name, TrickDetailActivity::class.java.name, VideoViewActivity::class.java.name),
            started.screens,
        )
        // Index 2 is the trick detail under the video; both screens carry the trick id 202 from
        // the path.
        assertEquals(TrickDetailRoute(202L, AnalyticsScreen.DEEPLINK), started[2].getParcelableExtra<TrickDetailRoute>(INIT_PARAMS))
        assertEquals(VideoViewInitParams(202L, "clip-1"), started.last().getParcelableExtra<VideoViewInitParams>(INIT_PARAMS))
    }

    @Test
    fun aLinkWithABadIdOpensOnlyTheMainScreen() {
        // "first" is not a number, so only the main screen is started; with expected at 0 this
        // also relies on the link being handled in the first round.
        assertEquals(listOf(MainActivity::class.java.name), open("rollertutor://article/first").screens)
    }

    @Test
    fun theTricksShareLinkOpensTheTrick() {
        // blockingGet waits for the app's deeplink API to build the short link for trick 202.
        val shortLink = TrickDeeplinkCreateUseCase(app.appComponent().deeplinkApi, app).createDeeplink(202L).blockingGet()

        // Waiting for three screens keeps polling past the first round; only the last screen and
        // its params are checked.
        val started = open(shortLink, expected = 3)

        assertEquals(TrickDetailActivity::class.java.name, started.screens.last())
        assertEquals(TrickDetailRoute(202L, AnalyticsScreen.DEEPLINK), started.last().getParcelableExtra<TrickDetailRoute>(INIT_PARAMS))
    }
}
