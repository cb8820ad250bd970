/*
 * Converts a domain Coordinate to a Google Maps LatLng.
 */
package extensions

import com.google.android.gms.maps.model.LatLng
import com.selvenex.domain.model.maps.Coordinate

fun Coordinate.toLatLng(): LatLng = LatLng(lat, lng)
