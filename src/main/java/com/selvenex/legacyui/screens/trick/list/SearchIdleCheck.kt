/*
 * Reports, as a no-argument Boolean function, whether the trick list's search is idle. It reads
 * the activity's views afresh on each call and keeps no state of its own.
 */
package com.selvenex.legacyui.screens.trick.list

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import za.R

internal class SearchIdleCheck(
    private val activity: TrickListActivityNew
) : () -> Boolean {

    /**
     * Lets an instance be passed wherever a () -> Boolean is expected, as the activity does for
     * TitleView.
     */
    override fun invoke(): Boolean {
        return isSearchIdle()
    }

    // True while the filters are shown, or while search is open with an empty query
    fun isSearchIdle(): Boolean {
        return activity.findViewById<RecyclerView>(R.id.filtersRecycler).visibility == View.VISIBLE ||
                    (
                            activity.findViewById<LinearLayout>(R.id.searchGroup).visibility == View.VISIBLE &&
                                    activity.findViewById<EditText>(R.id.searchInput).text.isEmpty()
                            )
    }
}
