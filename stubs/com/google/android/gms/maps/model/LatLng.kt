// Stand-in for Google Maps: a point in degrees; latitude is clamped to [-90, 90] and longitude
// wrapped into [-180, 180), as on the real map.
package com.google.android.gms.maps.model

class LatLng(latitude: Double, longitude: Double) {
    @JvmField val latitude: Double = latitude.coerceIn(-90.0, 90.0)
    @JvmField val longitude: Double =
        if (longitude >= -180.0 && longitude < 180.0) longitude else ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0

    override fun equals(other: Any?): Boolean =
        other is LatLng && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "lat/lng: ($latitude,$longitude)"
}

/** The smallest box holding the points given to its builder. */
class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {

    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        /**
         * Longitudes take a plain minimum and maximum here, so points on both sides of the 180th
         * meridian give a box around the far side of the globe, unlike Google Maps, whose builder
         * widens across the meridian when that is narrower.
         */
        fun include(point: LatLng): Builder = apply {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
        }

        fun build(): LatLngBounds {
            check(south <= north) { "No points included" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }

    override fun toString(): String = "LatLngBounds{southwest=$southwest, northeast=$northeast}"

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

/** Where the camera looks and how close. */
class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {

    override fun equals(other: Any?): Boolean = other is CameraPosition && other.target == target && other.zoom == zoom

    override fun hashCode(): Int = 31 * target.hashCode() + zoom.hashCode()

    override fun toString(): String = "CameraPosition{target=$target, zoom=$zoom}"

    companion object {
        @JvmStatic
        fun fromLatLngZoom(target: LatLng, zoom: Float): CameraPosition = CameraPosition(target, zoom)
    }
}
