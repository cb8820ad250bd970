/*
 * Shows filters as one flat list in which each group title row (a FilterType) is followed by that
 * group's filters, drawn as bold text and as check boxes. submitFilters rebuilds the rows and the
 * checked set. After that, taps change only the adapter's own set, redraw every row and hand the
 * tapped filter to the listener. Only tag filters flagged selected come back checked on submit;
 * content and difficulty filters always start unchecked.
 */
package db

import mappers.difficultyTitle
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bb.FilterType
import com.selvenex.domain.model.trick.filter.ContentFilter
import com.selvenex.domain.model.trick.filter.DifficultyFilter
import com.selvenex.domain.model.trick.filter.FilterContentProperty
import com.selvenex.domain.model.trick.filter.TagFilter
import com.selvenex.domain.model.trick.filter.TrickFilter
import com.selvenex.yury.rollertutor.R

/** The filters under their group titles, each a check box; a tap toggles it, one difficulty at a time. */
class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Headers and filters mixed, in the map's iteration order; e.g. {CONTENT: [a, b], TAG: [t]}
     * gives [CONTENT, a, b, TAG, t].
     */
    private var rows: List<Any> = emptyList()
    /**
     * Checked filters as the adapter sees them; membership is by equals, so an equal filter from a
     * later submit counts as the same one.
     */
    private val selected = mutableSetOf<TrickFilter>()
    private var onFilterClick: (TrickFilter) -> Unit = {}

    fun setOnFilterClick(listener: (TrickFilter) -> Unit) {
        onFilterClick = listener
    }

    fun submitFilters(filters: Map<FilterType, List<TrickFilter>>) {
        rows = filters.flatMap { (type, items) -> listOf(type) + items }
        selected.clear()
        // Any earlier content or difficulty choice is dropped here, because only TagFilter's own
        // selected flag is read.
        selected += filters.values.flatten().filter { it is TagFilter && it.selected }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * 0 for a header and 1 for a filter; onCreateViewHolder builds a TextView or a CheckBox from
     * the same codes, so a header position never gets a check box.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is FilterType) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) TextView(parent.context).apply { setTypeface(typeface, Typeface.BOLD) } else CheckBox(parent.context)
        // setPadding takes raw pixels, not dp.
        view.setPadding(48, 24, 48, 8)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // Works for both kinds, as CheckBox is a TextView.
        val view = holder.itemView as TextView
        view.text = label(view, row)
        // Headers get no click listener.
        if (row !is TrickFilter) return
        (view as CheckBox).isChecked = row in selected
        view.setOnClickListener {
            // Tapping a checked filter unchecks it; tapping an unchecked difficulty first drops
            // any other difficulty, so at most one is checked and unchecking it leaves none.
            if (row in selected) selected -= row
            else {
                if (row is DifficultyFilter) selected.removeAll { it is DifficultyFilter }
                selected += row
            }
            // The whole list is redrawn because a difficulty tap can uncheck a row at another
            // position.
            notifyDataSetChanged()
            // Runs after the local change and passes only the tapped filter, not the new
            // selection.
            onFilterClick(row)
        }
    }

    /**
     * A tag shows its name in the current language, or its id when there is none.
     */
    private fun label(view: TextView, row: Any): String = when (row) {
        FilterType.CONTENT -> view.context.getString(R.string.legacy_filter_content)
        FilterType.DIFFICULTY -> view.context.getString(R.string.legacy_filter_difficulty)
        FilterType.TAG -> view.context.getString(R.string.legacy_filter_tags)
        is ContentFilter -> view.context.getString(contentTitle(row.option))
        is DifficultyFilter -> view.context.getString(difficultyTitle(row.difficulty))
        is TagFilter -> row.tag.tag.getCurrentLanguage() ?: row.tag.id
        else -> row.toString()
    }

    private fun contentTitle(option: FilterContentProperty) = when (option) {
        FilterContentProperty.MULTIPLE_VIDEOS -> R.string.legacy_filter_multiple_videos
        FilterContentProperty.AVAILABLE -> R.string.legacy_filter_available
        FilterContentProperty.NOT_KNOWN -> R.string.legacy_filter_not_known
        FilterContentProperty.HAS_DESCRIPTION -> R.string.legacy_filter_description
        FilterContentProperty.HAS_RELATED_TRICKS -> R.string.legacy_filter_related
        FilterContentProperty.HAS_SCHEMATIC -> R.string.legacy_filter_schematic
    }
}
