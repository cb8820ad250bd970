package v6

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a7.TitleWidget
import a7.TitledTrickWidget
import com.airbnb.epoxy.EpoxyViewHolder

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.showKeyboard() {
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

/** Lifts the list's title group above the tricks once they are scrolled under it. */
class TitleGroup(private val group: FrameLayout) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        group.elevation = if (recyclerView.canScrollVertically(-1)) group.resources.displayMetrics.density * 4 else 0f
    }
}

/** Shows the title of the first visible trick's group, unless [isIdle] says the list is not being browsed. */
class TitleView(private val titleView: TextView, private val isIdle: () -> Boolean) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (isIdle()) return
        val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        when (val model = (recyclerView.findViewHolderForAdapterPosition(first) as? EpoxyViewHolder)?.model) {
            is TitledTrickWidget -> titleView.text = model.header.title
            is TitleWidget -> titleView.text = model.title
        }
    }
}
