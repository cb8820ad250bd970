package common

import android.app.Activity
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The toolbar's navigation icon goes back from [activity]. */
fun Toolbar.setupWith(activity: Activity) {
    setNavigationOnClickListener { activity.onBackPressed() }
}

/** Shows [loaderView] while the list has no items yet. */
class LoaderDecoration(private val loaderView: View) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        loaderView.setVisible(state.itemCount == 0)
    }
}

/** Shows the toolbar's [titleView] once the list's first item has scrolled out of sight. */
class HeaderDecoration(private val titleView: TextView) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0)
        titleView.setVisible(first != null && (parent.getChildAdapterPosition(first) > 0 || first.top < 0))
    }
}
