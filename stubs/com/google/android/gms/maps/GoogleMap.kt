// Stand-in for Google Maps: a map that draws nothing and keeps its state in memory: the camera
// (changed by camera updates, with the move and idle listeners called on the main looper when it
// actually changes), the markers and the UI settings. Its projection is Web Mercator over the size
// of the view that shows it, and a tap on that view clicks the marker under it.
package com.google.android.gms.maps

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

class GoogleMap internal constructor(private val view: () -> View?) {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    private val markers = mutableListOf<Marker>()
    private var idleListener: OnCameraIdleListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var markerClickListener: OnMarkerClickListener? = null

    var cameraPosition: CameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM)
        private set

    val uiSettings = UiSettings()

    val projection: Projection get() = Projection(cameraPosition, view())

    fun moveCamera(update: CameraUpdate) {
        val before = cameraPosition
        val after = update.apply(before).let { CameraPosition(it.target, it.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)) }
        if (after == before) return
        cameraPosition = after
        Handler(Looper.getMainLooper()).post {
            moveListener?.onCameraMove()
            idleListener?.onCameraIdle()
        }
    }

    /** Nothing is drawn, so the animation ends where it starts: at the new camera. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /** The blue dot of the own position: nothing is drawn, the flag is kept. */
    fun setMyLocationEnabled(enabled: Boolean) {
        myLocationEnabled = enabled
    }

    private var myLocationEnabled = false

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markers.remove(it) }.also { markers.add(it) }

    fun clear() = markers.clear()

    /** Nothing is drawn, so a style only has to parse as a list of rules. */
    fun setMapStyle(options: MapStyleOptions?): Boolean = options == null || options.isValid

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        moveListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    /** A tap on the map view: the topmost marker within reach gets the click, else the camera centres on it. */
    internal fun onTap(x: Float, y: Float) {
        val reach = TAP_REACH_DP * (view()?.resources?.displayMetrics?.density ?: 1f)
        val marker = markers.lastOrNull { marker ->
            val point = projection.toScreenLocation(marker.position)
            Math.hypot((point.x - x).toDouble(), (point.y - y).toDouble()) <= reach
        } ?: return
        if (markerClickListener?.onMarkerClick(marker) != true) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, cameraPosition.zoom))
        }
    }

    internal companion object {
        const val TAP_REACH_DP = 24f
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}

class UiSettings internal constructor() {
    var isMapToolbarEnabled = true
    var isMyLocationButtonEnabled = true
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true

    fun setAllGesturesEnabled(enabled: Boolean) {
        isScrollGesturesEnabled = enabled
        isZoomGesturesEnabled = enabled
        isRotateGesturesEnabled = enabled
        isTiltGesturesEnabled = enabled
    }
}

/** Screen pixels of the map view and coordinates: Web Mercator, 256 dp tiles, camera target at the view centre. */
class Projection internal constructor(private val camera: CameraPosition, private val view: View?) {

    private val worldSize = 256.0 * (view?.resources?.displayMetrics?.density ?: 1f) * 2.0.pow(camera.zoom.toDouble())
    private val center = world(camera.target)

    fun fromScreenLocation(point: Point): LatLng {
        val x = center.first + point.x - (view?.width ?: 0) / 2.0
        val y = (center.second + point.y - (view?.height ?: 0) / 2.0).coerceIn(0.0, worldSize)
        val longitude = x / worldSize * 360 - 180
        val latitude = atan(sinh(PI * (1 - 2 * y / worldSize))) * 180 / PI
        return LatLng(latitude, longitude)
    }

    fun toScreenLocation(location: LatLng): Point {
        val (x, y) = world(location)
        return Point(
            (x - center.first + (view?.width ?: 0) / 2.0).roundToInt(),
            (y - center.second + (view?.height ?: 0) / 2.0).roundToInt()
        )
    }

    private fun world(location: LatLng): Pair<Double, Double> {
        val sinLat = sin(location.latitude * PI / 180).coerceIn(-0.9999, 0.9999)
        return Pair(
            (location.longitude + 180) / 360 * worldSize,
            (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * worldSize
        )
    }
}

/** A change of camera, made by CameraUpdateFactory. */
class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate { CameraPosition(latLng, zoom) }

    @JvmStatic
    fun newCameraPosition(position: CameraPosition): CameraUpdate = CameraUpdate { position }

    @JvmStatic
    fun zoomTo(zoom: Float): CameraUpdate = CameraUpdate { CameraPosition(it.target, zoom) }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

/** Nothing to load: the map draws no tiles. */
object MapsInitializer {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: android.content.Context) = Unit
}
