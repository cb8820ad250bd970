/*
 * Follows a city choice end to end. The maps tab's choose-city prompt starts the address select
 * map for a result, and the picker is built from that request with a set geocoder answer. Its
 * result is then fed back into MainActivity, which shows the city and its weather.
 */
package places

import android.app.Activity
import android.location.Address
import androidx.test.core.app.ApplicationProvider
import com.selvenex.city.select.ui.screens.map.AddressSelectMapActivity
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.main.MainTab
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import initparams.MapInitParams
import java.util.Locale
import mainscreen.MainScreenArgs
import navigation.EventBus
import navigation.INIT_PARAMS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.AddressResultParams

/** Choosing the maps tab's city on the address select map. */
@RunWith(RobolectricTestRunner::class)
class AddressSelectTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun chosenCityBecomesTheMapsTabsCityWithItsWeather() {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.MAPS))).setup().get()
        click(main.awaitText(app.getString(R.string.maps_choose_city)))
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(100, request.requestCode)
        // The picker is asked to limit its choices to cities.
        assertEquals(AddressLimit.CITY, request.intent.getParcelableExtra<MapInitParams>(INIT_PARAMS)!!.limit)

        val odesa = Address(Locale.ENGLISH).apply {
            locality = "Odesa"
            countryName = "Ukraine"
            latitude = 46.48
            longitude = 30.72
        }
        // Set before the picker is built, so its geocoding lookup returns this single Odesa
        // address, shown as locality and country name.
        shadowOf(app.component.geocoder).setFromLocation(listOf(odesa))
        val picker = Robolectric.buildActivity(AddressSelectMapActivity::class.java, request.intent).setup().get()
        picker.awaitText(app.getString(R.string.address_select_city_hint))
        click(picker.awaitText("Odesa, Ukraine"))
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("Odesa", shadowOf(picker).resultIntent.getParcelableExtra<AddressResultParams>(EventBus.RESULT)!!.addressInfo.locality)

        // Hands the picker's result code and intent back to main along with the original request
        // intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // For latitude 46.48 the weather is 30 − 27.888 = 2.112, which rounds to 2, hence
        // format(2) below.
        main.awaitText("Odesa")
        // The local server's weather at the city: 30 − 0.6 × latitude, rounded.
        main.awaitText(app.getString(R.string.maps_weather_degrees).format(2))
    }
}
