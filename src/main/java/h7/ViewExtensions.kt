package h7

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/** Finds the view with [id] on first use. */
fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

fun <T : View> Fragment.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<T>(id) }

fun <T : View> View.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

/** Inflates [layout] as this widget's children. */
fun ViewGroup.inflateInto(@LayoutRes layout: Int) {
    LayoutInflater.from(context).inflate(layout, this, true)
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Shows [text], or hides the view when it is null or blank. */
fun TextView.setOptionalText(text: String?) {
    this.text = text
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
}

/**
 * Makes this toolbar the activity's action bar, with an up arrow that goes back. The title the screen
 * writes on the toolbar stays: the activity's own title does not replace it.
 */
fun Toolbar.setupToolbar(activity: Activity) {
    val title = title
    (activity as AppCompatActivity).setSupportActionBar(this)
    activity.supportActionBar?.title = title
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setNavigationOnClickListener { activity.onBackPressed() }
}

/** This many dp in pixels on this screen. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
