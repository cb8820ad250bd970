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
