/*
 * Exercises the places map activity, with the Google Maps map reached through its
 * SupportMapFragment, and the use case that supplies places within given bounds. Tests open the
 * map either from the main screen's city-map button or straight from an intent centred on Kyiv.
 * They then move the camera programmatically and wait for Compose nodes: the places in view, the
 * city name or the zoom-limit prompt. Sign-in state lasts for the whole run, so each test signs
 * out afterwards. The last test calls the bounds use case directly to pin down which places lie
 * inside given bounds and when a zoom level is rejected.
 */
package places

import android.os.Looper
import android.location.Address
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.create.place.ui.screen.CreatePlaceActivity
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.login.ui.screen.login.LoginActivity
import com.selvenex.map.places.ui.screens.legend.LegendScreen
import com.selvenex.map.places.ui.screens.places.PlacesMapActivity
import com.selvenex.place.detail.ui.screen.detail.standart.PlaceDetailActivity
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import exceptions.BoundsLimitException
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.PlacesInitParams
import uiutils.toCoordinateBounds
import wc.LoginScreenParams

/** The places map: markers, the cards of the places in view, the zoom limit, adding a place, the legend. */
@RunWith(RobolectricTestRunner::class)
class PlacesMapTest {

    /**
     * The Robolectric application, typed as App for its component.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Idling after signOut lets callbacks posted to the main looper run before the next test
     * starts.
     */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Defaults to the Kyiv centre, and the city name passed is Kyiv whatever the centre.
     */
    private fun openMap(center: Coordinate = KYIV): PlacesMapActivity = Robolectric.buildActivity(
        PlacesMapActivity::class.java,
        PlacesMapActivity.createIntent(app, PlacesInitParams("Kyiv", center)),
    ).setup().get()

    /**
     * getMapAsync hands the map over in a callback, so the map is captured in a local and await
     * polls until the callback has fired.
     */
    private fun PlacesMapActivity.googleMap(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map_frame) as SupportMapFragment).getMapAsync { map = it }
        return await("map") { map }
    }

    private fun PlacesMapActivity.moveTo(lat: Double, lng: Double, zoom: Float) {
        // moveCamera applies the position at once, without animation, so the screen reacts on the
        // next looper rounds.
        googleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom))
    }

    @Test
    fun locationCardOpensThePlacesMapWhoseMarkersOpenThePlaces() {
        val kyiv = AddressInfo(null, null, "Kyiv", null, null, null, "Kyiv", null, null, "UA", "Ukraine", KYIV, "Kyiv", Locale.ENGLISH)
        app.component.setCityUseCase.setCurrentCity(kyiv).subscribeOn(Schedulers.io()).blockingAwait()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.MAPS))).setup().get()
        main.awaitText("Riverside Cone Line")
        // The city-map button passes the current city's name and centre in PlacesInitParams, as
        // the next assertion checks.
        main.findViewById<View>(R.id.maps_city_map).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PlacesInitParams("Kyiv", KYIV), started.getParcelableExtra<PlacesInitParams>(INIT_PARAMS))
        val places = Robolectric.buildActivity(PlacesMapActivity::class.java, started).setup().get()
        // Waiting for this card means the places have loaded before the map's projection is used.
        places.awaitNode("Riverside Cone Line")

        // A tap on the marker of the seed's Old Square opens it.
        val map = places.googleMap()
        // The projection turns the marker's coordinates into screen pixels for the touch below.
        val point = map.projection.toScreenLocation(LatLng(50.4547, 30.5166))
        val mapView = (places.supportFragmentManager.findFragmentById(R.id.map_frame) as SupportMapFragment).requireView()
        // A single ACTION_UP event at that pixel is dispatched to the map's view as the tap on the
        // marker.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat(), 0))
        val detail = await("place detail") { shadowOf(places).nextStartedActivity }
        assertEquals(PlaceDetailActivity::class.java.name, detail.component!!.className)
    }

    @Test
    fun cameraMovesListThePlacesInViewAndTheCityOrAskToZoomIn() {
        val lviv = Address(Locale.ENGLISH).apply { locality = "Lviv" }
        // The geocoder's shadow answers reverse lookups with Lviv, which is why Lviv shows as the
        // city name after the camera moves.
        shadowOf(app.component.geocoder).setFromLocation(listOf(lviv))
        val places = openMap()

        // At zoom 13 over these coordinates, the Lviv place is listed as being in view.
        places.moveTo(49.8419, 24.0315, 13f)
        places.awaitNode("Rynok Square Cones")
        places.awaitNode("Lviv")

        // At zoom 5 the list gives way to the zoom-limit prompt.
        places.moveTo(49.8419, 24.0315, 5f)
        places.awaitNode(app.getString(R.string.places_map_zoom_limit))
        places.awaitNode(app.getString(R.string.places_map_zoom_in)).click()
        // The zoom-in action must bring the camera to exactly zoom 9; takeIf keeps await polling
        // until it does.
        await("zoom in") { places.googleMap().cameraPosition.zoom.takeIf { it == 9f } }
    }

    @Test
    fun addingAPlaceAsksSignedOutUsersToLogIn() {
        val places = openMap()
        places.moveTo(0.0, -30.0, 12f)

        // While signed out, the add button starts the login screen with the create-places reason
        // instead of adding a place.
        click(places.findViewById(R.id.add_place_button))
        val login = shadowOf(places).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(LoginReason.CREATE_PLACES, login.getParcelableExtra<LoginScreenParams>(INIT_PARAMS)!!.reason)

        // After signIn, the same screen offers the add-place action as a Compose node.
        signIn()
        places.awaitNode(app.getString(R.string.places_map_add_place)).click()
        // Place creation is started for a result, so the request code is checked along with the
        // target activity.
        val create = shadowOf(places).nextStartedActivityForResult
        assertEquals(CreatePlaceActivity::class.java.name, create.intent.component!!.className)
        assertEquals(111, create.requestCode)
    }

    @Test
    fun legendButtonOpensTheLegend() {
        val places = openMap()
        places.awaitNode(app.getString(R.string.places_map_legend)).click()
        val started = shadowOf(places).nextStartedActivity
        assertEquals(LegendScreen::class.java.name, started.component!!.className)

        val legend = Robolectric.buildActivity(LegendScreen::class.java, started).setup().get()
        // The legend screen is built from the recorded intent and must show its selected-place
        // entry.
        legend.awaitNode(app.getString(R.string.legend_selected_place))
    }

    @Test
    fun placesInBoundsAreThoseInsideUnlessZoomedTooFarOut() {
        val useCase = app.component.getPlacesInBoundsUseCase
        // toCoordinateBounds converts the Maps bounds into the domain type that the use case
        // takes.
        val kyiv = LatLngBounds(LatLng(50.40, 30.45), LatLng(50.50, 30.60)).toCoordinateBounds()

        // At zoom 12 the Kyiv box returns exactly the four seeded ids, places and shops alike;
        // comparing them as a set ignores their order.
        val inKyiv = useCase.execute(12f, kyiv).subscribeOn(Schedulers.io()).blockingGet().map { it.id }.toSet()
        assertEquals(setOf("place-1", "place-2", "shop-1", "shop-2"), inKyiv)
        // Bounds that contain no places give an empty list, not an error.
        assertEquals(emptyList<Any>(), useCase.execute(12f, LatLngBounds(LatLng(0.0, 0.0), LatLng(1.0, 1.0)).toCoordinateBounds()).subscribeOn(Schedulers.io()).blockingGet())
        // The same Kyiv box at zoom 8 fails with BoundsLimitException, so the rejection depends on
        // the zoom level and not on the contents.
        useCase.execute(8f, kyiv).test().assertError(BoundsLimitException::class.java)
    }

    private companion object {
        /**
         * The centre used by openMap and by the stored city.
         */
        val KYIV = Coordinate(50.4501, 30.5234)
    }
}
