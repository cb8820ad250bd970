package wrappers

import android.location.Location
import com.selvenex.domain.model.maps.Coordinate
import javax.inject.Inject

/** Distances on the earth's surface. */
class GeoHelper @Inject constructor() {

    /** Metres between two coordinates. */
    fun distanceBetween(from: Coordinate, to: Coordinate): Float {
        val result = FloatArray(1)
        Location.distanceBetween(from.lat, from.lng, to.lat, to.lng, result)
        return result[0]
    }
}
