package extensions

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

/** Visible when [visible], gone otherwise. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Makes the view take the taps that land on it, so they don't reach the views below. */
fun View.prepare() {
    isClickable = true
}

fun android.widget.TextView.setHtmlText(text: CharSequence) {
    setText(text)
}

fun <T : View> android.app.Activity.findViewByIdLazy(@androidx.annotation.IdRes id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

/** The screen's height in px. */
fun getScreenHeight(activity: android.app.Activity): Int = activity.resources.displayMetrics.heightPixels
