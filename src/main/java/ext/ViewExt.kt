package ext

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** Binds a view of the activity's layout by its id, on first use. */
fun <T : View> Activity.viewBinding(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

fun Activity.getDisplayHeight(): Int = resources.displayMetrics.heightPixels

fun Activity.getDisplayWidth(): Int = resources.displayMetrics.widthPixels

fun View.hide() {
    visibility = View.GONE
}

fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Taps closer than [intervalMs] to the last handled one are ignored. */
fun View.onClickThrottled(intervalMs: Long, action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action()
        }
    }
}

inline fun runIfPie(block: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) block()
}

/** Makes the toolbar the activity's action bar with a back arrow that closes the screen. */
fun Toolbar.setupWithActivity(activity: AppCompatActivity, showTitle: Boolean) {
    activity.setSupportActionBar(this)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    activity.supportActionBar?.setDisplayShowTitleEnabled(showTitle)
    setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
}
