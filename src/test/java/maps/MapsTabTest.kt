/*
 * Opens MainActivity on the MAPS tab in Robolectric and waits for expected texts among the shown
 * views. One test stores a city first and expects the city name, its weather and four places; the
 * other stores nothing and expects the city-not-set stub with its permission and choose-city
 * texts.
 */
package maps

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import mainscreen.MainScreenArgs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsTabTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun openMapsTab(): Activity {
        val intent = MainActivity.createIntent(app, MainScreenArgs(MainTab.MAPS))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun storedCityShowsTheCityTheWeatherAndTheSeededPlaces() {
        val city = AddressInfo(
            null, null, "Kyiv", null, null, null, "Kyiv", null, null, "UA", "Ukraine",
            Coordinate(50.4501, 30.5234), "Kyiv", Locale.ENGLISH
        )
        // The city is stored before the activity is built, blocking until the write on the io
        // scheduler completes, so the tab finds it when it first loads.
        app.component.setCityUseCase.setCurrentCity(city).subscribeOn(Schedulers.io()).blockingAwait()
        // The local server's weather at the city: 30 − 0.6 × latitude, rounded.
        val weather = app.getString(R.string.maps_weather_degrees).format(0)

        val activity = openMapsTab()

        // For Kyiv at latitude 50.4501, 30 − 30.27 gives −0.27, which rounds to 0, hence format(0)
        // above.
        listOf("Kyiv", weather, "Riverside Cone Line", "Old Square", "Wheel House", "Four Wheels Corner")
            .forEach { assertTrue("No \"$it\" on screen", awaitText(activity, it)) }
    }

    @Test
    fun noCityShowsTheCityNotSetStub() {
        val activity = openMapsTab()

        listOf(R.string.maps_city_not_set_title, R.string.maps_grant_permission, R.string.maps_choose_city)
            .map { app.getString(it) }
            .forEach { assertTrue("No \"$it\" on screen", awaitText(activity, it)) }
    }

    /** Runs the main looper until a shown view has [text]; the tab loads on background threads. */
    private fun awaitText(activity: Activity, text: String): Boolean {
        // The deadline is wall-clock time: up to 10 seconds of idling the main looper, with 10 ms
        // sleeps, while background loads finish. Returning false lets the caller fail with its own
        // message.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(activity.window.decorView).contains(text)) return true
            Thread.sleep(10)
        }
        return false
    }

    private fun texts(view: View): List<String> = when {
        // A subtree that isn't shown adds nothing, so hidden texts never count as on screen.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
