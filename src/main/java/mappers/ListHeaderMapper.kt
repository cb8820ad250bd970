/*
 * Builds the HeaderState for the trick list's three modes: filtered, category and saved list. Each
 * mode has its own fixed action list, and the line under the title is filled in from a string
 * resource format.
 */
package mappers

import actions.TrickListAction
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.filter.TrickFilter
import com.selvenex.trick.list.ui.screen.list.HeaderState
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper
import trickmappers.TrickCategoryStringMapper

/** The trick list's header in each mode: title, the line under it and the actions offered. */
class ListHeaderMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val categoryStringMapper: TrickCategoryStringMapper,
) {

    /** A filtered category: how many of its tricks pass [filters]. */
    fun mapFiltersHeader(category: TrickCategory, filters: List<TrickFilter>, count: Int) =
        HeaderState(title(category), resourceWrapper.getString(R.string.trick_list_count).format(count), FILTERS_ACTIONS)

    /**
     * A plain category header, with no line under the title.
     */
    fun mapCategoryHeader(category: TrickCategory) = HeaderState(title(category), null, CATEGORY_ACTIONS)

    /** A category with how many of its [total] tricks are done. */
    fun mapCategoryHeader(category: TrickCategory, done: Int, total: Int) =
        HeaderState(title(category), resourceWrapper.getString(R.string.trick_list_done).format(done, total), CATEGORY_ACTIONS)

    /**
     * The saved list's title is shown as given, and the line under it is the trick count.
     */
    fun mapSavedListHeader(title: String, count: Int) =
        HeaderState(title, resourceWrapper.getString(R.string.trick_list_count).format(count), SAVED_LIST_ACTIONS)

    /**
     * Converts by enum name to the domain TrickCategory. valueOf throws IllegalArgumentException
     * when that type has no constant of the same name.
     */
    private fun title(category: TrickCategory) =
        categoryStringMapper.map(com.selvenex.domain.model.trick.TrickCategory.valueOf(category.name))

    private companion object {
        // Filter mode offers no category switch, progress or about entry.
        val FILTERS_ACTIONS = listOf(TrickListAction.SEARCH, TrickListAction.FILTER, TrickListAction.LIST_VIEW)
        // Category mode offers all six actions, in this order.
        val CATEGORY_ACTIONS = listOf(
            TrickListAction.CATEGORY, TrickListAction.PROGRESS, TrickListAction.SEARCH,
            TrickListAction.FILTER, TrickListAction.LIST_VIEW, TrickListAction.ABOUT,
        )
        // Saved list mode offers only the view toggle and the list's rename and remove.
        val SAVED_LIST_ACTIONS = listOf(TrickListAction.LIST_VIEW, TrickListAction.RENAME_LIST, TrickListAction.REMOVE_LIST)
    }
}
