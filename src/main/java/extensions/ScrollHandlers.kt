package extensions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import h7.dpToPx

/** Raises [view] above the list while the list is scrolled away from its top. */
class ScrollElevationHandler(private val view: View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        view.elevation = if (recyclerView.canScrollVertically(-1)) 4.dpToPx().toFloat() else 0f
    }
}

/** Fades [textView] out while the list is scrolled away from its top. */
class ScrollTextHandler(private val textView: TextView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        textView.alpha = if (recyclerView.canScrollVertically(-1)) 0f else 1f
    }
}
