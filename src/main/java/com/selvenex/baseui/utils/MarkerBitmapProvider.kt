package com.selvenex.baseui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import h7.dpToPx
import javax.inject.Inject

/** Round map markers in a place's colour. */
class MarkerBitmapProvider @Inject constructor() {

    enum class MarkerSize(val sizeDp: Int) {
        COMPACT(16),
    }

    fun getMarkerBitmap(size: MarkerSize, color: Int): BitmapDescriptor {
        val px = size.sizeDp.dpToPx()
        val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        Canvas(bitmap).drawCircle(px / 2f, px / 2f, px / 2f, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
