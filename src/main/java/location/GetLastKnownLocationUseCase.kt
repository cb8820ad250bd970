package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.selvenex.domain.model.maps.Coordinate
import io.reactivex.Single
import javax.inject.Inject

/**
 * The device's last known position: the newest fix any enabled location provider holds. Callers ask
 * for the location permission first.
 */
class GetLastKnownLocationUseCase @Inject constructor(
    private val context: Context
) {

    // Fails with IllegalStateException when no provider holds a fix.
    @SuppressLint("MissingPermission")
    fun execute(): Single<Coordinate> = Single.fromCallable {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.getProviders(true)
            .mapNotNull { provider -> locationManager.getLastKnownLocation(provider) }
            .maxByOrNull { it.time }
            ?.let { Coordinate(it.latitude, it.longitude) }
            ?: throw IllegalStateException("No last known location")
    }
}
