package extensions

import android.content.Context

/** This many dp in pixels on this screen. */
fun Int.dp(): Float = this * android.content.res.Resources.getSystem().displayMetrics.density

/** This many dp in pixels for [context]'s display. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()
