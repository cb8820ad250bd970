package location

import android.Manifest
import android.location.Address
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.yury.rollertutor.App
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The city the onboarding and the maps tab detect: last known location → geocoded city → stored as the current city. */
@RunWith(RobolectricTestRunner::class)
class CitySelectionTest {

    @Test
    fun cityOfTheLastKnownLocationBecomesTheCurrentCity() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val component = app.component
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 59.94
            longitude = 30.31
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        val street = Address(Locale.ENGLISH).apply { thoroughfare = "Nevsky Prospekt" }
        val city = Address(Locale.ENGLISH).apply {
            locality = "Saint Petersburg"
            latitude = 59.93
            longitude = 30.33
        }
        shadowOf(component.geocoder).setFromLocation(listOf(street, city))

        // As the presenters do: off the main thread, where Room refuses to run.
        component.getLastKnownLocationUseCase.execute()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { coordinate -> component.addressSelectUseCase.execute(coordinate, AddressLimit.CITY) }
            .flatMapCompletable { addresses -> component.setCityUseCase.setCurrentCity(addresses.single()) }
            .blockingAwait()

        val stored = component.addressDao.getCurrentCity().subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("Saint Petersburg", stored.localizedCityName)
        assertEquals(59.93, stored.coordinate.lat, 0.0)
    }
}
