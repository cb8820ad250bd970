package location

import android.location.Address
import android.location.Geocoder
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.maps.Coordinate
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The addresses the platform geocoder finds at a coordinate, in the device's language, kept only
 * where they reach the asked limit: a city needs a locality, an address a street.
 */
class AddressSelectUseCase @Inject constructor(
    private val geocoder: Geocoder
) {

    // Emits one list, empty when nothing is found, and completes.
    fun execute(coordinate: Coordinate, addressLimit: AddressLimit): Observable<List<AddressInfo>> =
        Observable.fromCallable {
            @Suppress("DEPRECATION")
            geocoder.getFromLocation(coordinate.lat, coordinate.lng, MAX_RESULTS)
                .orEmpty()
                .filter { address ->
                    when (addressLimit) {
                        AddressLimit.CITY -> address.locality != null
                        AddressLimit.ADDRESS -> address.thoroughfare != null
                        AddressLimit.NONE -> true
                    }
                }
                .map { address -> address.toAddressInfo(coordinate) }
        }

    // The coordinate asked for stands in where the geocoder gives none; the locality names the city.
    private fun Address.toAddressInfo(coordinate: Coordinate) = AddressInfo(
        adminArea = adminArea,
        subAdminArea = subAdminArea,
        locality = locality,
        subLocality = subLocality,
        thoroughfare = thoroughfare,
        subThoroughfare = subThoroughfare,
        featureName = featureName,
        premises = premises,
        postalCode = postalCode,
        countryCode = countryCode,
        countryName = countryName,
        coordinate = if (hasLatitude() && hasLongitude()) Coordinate(latitude, longitude) else coordinate,
        techName = locality ?: coordinate.toString(),
        locale = locale
    )

    private companion object {
        const val MAX_RESULTS = 5
    }
}
