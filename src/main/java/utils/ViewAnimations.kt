package utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Fades the view in. */
fun View.showAnimated() {
    visibility = View.VISIBLE
    animate().alpha(1f)
}

/** Fades the view out, then makes it gone. */
fun View.hideAnimated() {
    animate().alpha(0f).withEndAction { visibility = View.GONE }
}

/** Calls [action] with the top system-bar inset whenever the insets change. */
fun View.doOnTopInset(action: (topInset: Int) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        action(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        insets
    }
}
