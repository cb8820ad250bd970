// Stand-in for Google Maps: marker options, markers kept by the in-memory map, marker icons and
// map styles.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.JsonParser

class MarkerOptions {
    var position: LatLng? = null
        private set
    var snippet: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var isFlat: Boolean = false
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun snippet(snippet: String?): MarkerOptions = apply { this.snippet = snippet }

    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }

    fun flat(flat: Boolean): MarkerOptions = apply { isFlat = flat }
}

class Marker internal constructor(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    val position: LatLng = options.position ?: throw IllegalArgumentException("Marker position is not set")
    val snippet: String? = options.snippet
    val isFlat: Boolean = options.isFlat
    private var currentIcon: BitmapDescriptor? = options.icon

    val icon: BitmapDescriptor? get() = currentIcon

    fun setIcon(icon: BitmapDescriptor?) {
        currentIcon = icon
    }

    fun remove() = onRemove(this)
}

/**
 * The stub keeps the Bitmap itself as a readable property, unlike Google Maps, whose descriptor is
 * opaque.
 */
class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    /**
     * This works at any time, unlike Google Maps, which fails here until the Maps SDK is
     * initialized.
     */
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}

/** A style: the JSON array of styling rules. */
class MapStyleOptions(val json: String) {

    internal val isValid: Boolean get() = runCatching { JsonParser.parseString(json).isJsonArray }.getOrDefault(false)

    companion object {
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int): MapStyleOptions =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}
