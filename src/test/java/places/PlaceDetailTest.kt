/*
 * Drives the place and shop detail screens under Robolectric. A test reaches a screen either by
 * tapping a card on the main screen's maps tab or by building the detail activity straight from
 * its own intent. Before each test a Kyiv city is stored through the app component's use case, and
 * the test blocks until the write completes. Each test then polls for text that loads off the main
 * thread, clicks views, and reads the next intent the activity's shadow recorded to check where a
 * tap leads.
 */
package places

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.place.detail.ui.screen.detail.shop.ShopDetailActivity
import com.selvenex.place.detail.ui.screen.detail.standart.PlaceDetailActivity
import com.selvenex.place.detail.ui.screen.w3wdialog.ThreeWordsExplanationBottomDialog
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import mainscreen.MainScreenArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import params.ShopDetailInitParams

/** Place and shop detail, opened from the maps tab's cards. */
@RunWith(RobolectricTestRunner::class)
class PlaceDetailTest {

    /**
     * The Robolectric application, typed as App so the tests can reach its dependency component.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun storeCity() {
        val kyiv = AddressInfo(null, null, "Kyiv", null, null, null, "Kyiv", null, null, "UA", "Ukraine", Coordinate(50.4501, 30.5234), "Kyiv", Locale.ENGLISH)
        // subscribeOn moves the write to an io thread and blockingAwait holds the test until it
        // completes, so the city is stored before any activity is built.
        app.component.setCityUseCase.setCurrentCity(kyiv).subscribeOn(Schedulers.io()).blockingAwait()
    }

    /** Taps the maps tab's card of [title] and gives the screen it opened. */
    private fun openFromMapsTab(title: String): Intent {
        // setup() runs create, start, resume and visible, so the tab is on screen before the test
        // waits for the card.
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.MAPS))).setup().get()
        click(main.awaitText(title))
        // Only the intent is returned, and nextStartedActivity pops it from the shadow; the caller
        // builds the activity itself after checking the component.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Skips the maps tab and opens the detail screen directly for placeId, as a slalom place
     * reached from the maps dashboard.
     */
    private fun openPlace(placeId: String) = Robolectric.buildActivity(
        PlaceDetailActivity::class.java,
        PlaceDetailActivity.createIntent(app, ShopDetailInitParams(placeId, AnalyticsScreen.MAPS_DASHBOARD_SCREEN, PlaceType.SLALOM)),
    ).setup().get()

    @Test
    fun placeCardOpensPlaceDetailWithItsThreeWordAddressAdAndShortLink() {
        val started = openFromMapsTab("Riverside Cone Line")
        assertEquals(PlaceDetailActivity::class.java.name, started.component!!.className)
        // Robolectric records started intents without launching them, so the recorded intent is
        // fed into a new controller to get the real screen.
        val detail = Robolectric.buildActivity(PlaceDetailActivity::class.java, started).setup().get()

        detail.awaitText(app.getString(R.string.place_type_slalom))
        // Only the leading slashes are matched, because the words themselves come from the loaded
        // place data.
        await("three-word address") { findText(detail.window.decorView) { it.startsWith("///") } }
        // A non-pro user sees the ad slot.
        assertTrue(detail.findViewById<View>(R.id.ad_widget).isShown)

        // The secondary button shares here: the started intent is a chooser whose EXTRA_INTENT
        // wraps the send intent that holds the text.
        click(detail.findViewById(R.id.place_secondary_button))
        val share = await("share") { shadowOf(detail).nextStartedActivity }
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is passed as the assertion message, so a failure prints what was actually
        // shared.
        assertTrue(text, text.contains("http://127.0.0.1:"))
    }

    @Test
    fun shopCardOpensShopDetail() {
        val started = openFromMapsTab("Wheel House")
        assertEquals(ShopDetailActivity::class.java.name, started.component!!.className)
        val shop = Robolectric.buildActivity(ShopDetailActivity::class.java, started).setup().get()

        shop.awaitText("Skates, wheels and bearings.")
        shop.awaitText(app.getString(R.string.shop_delivery_worldwide))
        shop.awaitText(app.getString(R.string.shop_tag_verified) + " · " + app.getString(R.string.shop_tag_international_delivery))
        assertTrue(shop.findViewById<View>(R.id.ad_widget).isShown)

        click(shop.findViewById(R.id.website_button))
        // The website button starts a view intent whose data must equal the shop's URL exactly.
        assertEquals("https://shop.example/wheel-house", shadowOf(shop).nextStartedActivity.dataString)
    }

    @Test
    fun shopShareButtonSharesTheShop() {
        val shop = Robolectric.buildActivity(
            ShopDetailActivity::class.java,
            ShopDetailActivity.createIntent(app, ShopDetailInitParams("shop-1", AnalyticsScreen.MAPS_DASHBOARD_SCREEN, PlaceType.ROLLER_SHOP)),
        ).setup().get()
        // Waiting for the shop name means the data has loaded before the share button is clicked.
        shop.awaitText("Wheel House")

        click(shop.findViewById(R.id.share_button))
        val share = await("share") { shadowOf(shop).nextStartedActivity }
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Look at this roller shop: http://127.0.0.1:"))
    }

    @Test
    fun confirmingTheThreeWordExplanationReloadsThePlace() {
        val detail = openPlace("place-1")
        // The change label is awaited first, since the place loads asynchronously.
        click(detail.awaitText(app.getString(R.string.three_words_change)))
        // firstOrNull gives null until the bottom sheet is attached, which keeps await polling.
        val sheet = await("explanation sheet") {
            detail.supportFragmentManager.fragments.filterIsInstance<ThreeWordsExplanationBottomDialog>().firstOrNull()
        }

        sheet.requireView().findViewById<View>(R.id.three_words_confirm).performClick()

        // A reload means a fresh PlaceDetailActivity is started while this instance finishes.
        val reloaded = await("reload") { shadowOf(detail).nextStartedActivity }
        assertEquals(PlaceDetailActivity::class.java.name, reloaded.component!!.className)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun unknownPlaceShowsTheErrorAndCloses() {
        val detail = openPlace("no-such-place")

        // takeIf turns false into null, so await keeps polling until the activity is finishing.
        await("close") { detail.isFinishing.takeIf { it } }
        // ShadowToast keeps the latest toast shown, so the error can still be read after the
        // screen has closed.
        assertEquals(app.getString(R.string.general_an_unknown_error_occurred), ShadowToast.getTextOfLatestToast())
    }
}
