package progress

import com.selvenex.domain.model.trick.filter.FilterContentProperty

/** A category's progress bar: the done tricks of those with [property]. */
data class ProgressBarUi(val property: FilterContentProperty, val done: Int, val total: Int)
