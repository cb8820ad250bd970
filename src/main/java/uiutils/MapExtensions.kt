/*
 * Converts map SDK coordinates and bounds into the domain types, and sets a view's margins.
 */
package uiutils

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.CoordinateBounds

fun LatLng.toCoordinate(): Coordinate = Coordinate(latitude, longitude)

fun LatLngBounds.toCoordinateBounds(): CoordinateBounds = CoordinateBounds(southwest.toCoordinate(), northeast.toCoordinate())

/**
 * Arguments come as top, left, right, bottom but are passed on as left, top, right, bottom. A view
 * without margin layout params is left unchanged.
 */
fun View.setMargins(top: Int, left: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}
