/*
 * Draws map marker bitmaps and wraps each as a Maps BitmapDescriptor. A marker is either a filled
 * anti-aliased circle, with an optional count, or a drawable stretched to a given size. Sizes go
 * from dp to pixels with dpToPx, and every call allocates a new ARGB_8888 bitmap.
 */
package com.selvenex.baseui.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.selvenex.domain.model.maps.MarkerType
import com.selvenex.yury.rollertutor.R
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import h7.dpToPx
import javax.inject.Inject

/** Round map markers in a place's colour. */
class MarkerBitmapProvider @Inject constructor(private val context: Context) {

    /**
     * Each value is the marker's diameter in dp, converted to pixels on every call.
     */
    enum class MarkerSize(val sizeDp: Int) {
        COMPACT(16),
        MEDIUM(28),
        BIG(40),
    }

    fun getMarkerBitmap(size: MarkerSize, color: Int): BitmapDescriptor {
        val px = size.sizeDp.dpToPx()
        val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        // The centre and radius are both half the side, so the circle touches all four edges and
        // the corners stay transparent.
        Canvas(bitmap).drawCircle(px / 2f, px / 2f, px / 2f, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Resolves the colour resource to an ARGB int through the context before drawing.
     */
    fun createIcon(size: MarkerSize, @ColorRes colorRes: Int): BitmapDescriptor =
        getMarkerBitmap(size, ContextCompat.getColor(context, colorRes))

    /** Every marker type is a place. */
    fun create(size: MarkerSize, markerType: MarkerType): BitmapDescriptor = createIcon(size, R.color.marker_place)

    /** A place marker with [countText] on it when it stands for more than one place. */
    fun createIcon(markerSize: MarkerSize, countText: Int?): BitmapDescriptor {
        val px = markerSize.sizeDp.dpToPx()
        val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.marker_place) }
        canvas.drawCircle(px / 2f, px / 2f, px / 2f, paint)
        // A count of null, 0 or 1 draws a plain circle. A count of 5 draws "5".
        if (countText != null && countText > 1) {
            // Reuses the circle's paint. The text size is half the side, so a 40 dp marker gets 20
            // dp text.
            paint.apply { color = Color.WHITE; textAlign = Paint.Align.CENTER; textSize = px / 2f }
            // The baseline sits at 65% of the height, which brings the text's body near the
            // vertical centre.
            canvas.drawText(countText.toString(), px / 2f, px * 0.65f, paint)
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /** The drawable [iconRes] as a marker of [widthDp] by [heightDp]. */
    fun create(widthDp: Int, heightDp: Int, @DrawableRes iconRes: Int): BitmapDescriptor {
        val bitmap = Bitmap.createBitmap(widthDp.dpToPx(), heightDp.dpToPx(), Bitmap.Config.ARGB_8888)
        // If getDrawable returns null, the marker is a transparent bitmap of the requested size.
        ContextCompat.getDrawable(context, iconRes)?.apply {
            // The bounds cover the whole bitmap, so the drawable is stretched to the given width
            // and height whatever its own aspect ratio.
            setBounds(0, 0, bitmap.width, bitmap.height)
            draw(Canvas(bitmap))
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
