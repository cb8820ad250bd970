/*
 * Holds a parcelable latitude and longitude pair that compares its parts with Double.compareTo.
 */
package com.selvenex.domain.model.maps

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Coordinate(
    val lat: Double,
    val lng: Double
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is Coordinate) {
            return false
        }

        // Unlike ==, compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0.
        return this.lat.compareTo(other.lat) == 0 && this.lng.compareTo(other.lng) == 0
    }

    override fun toString(): String {
        // For example, lat 1.5 and lng 2.0 give "1.5,2.0".
        return "$lat,$lng"
    }
}
