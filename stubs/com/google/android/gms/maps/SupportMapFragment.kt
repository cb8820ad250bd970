// Stand-in for Google Maps: the map fragment. Its view is empty and passes taps to the map;
// getMapAsync hands the fragment's one in-memory GoogleMap to the callback, posted on the main looper.
package com.google.android.gms.maps

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private val map by lazy { GoogleMap { view } }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) map.onTap(event.x, event.y)
                true
            }
        }

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
