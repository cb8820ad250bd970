/*
 * Builds the Epoxy rows of the save-to-list sheet from the user's lists. Each row's click calls
 * the handler field as it is at click time, so the screen can set the handlers after the rows are
 * built.
 */
package savedlistmappers

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.domain.model.trick.SimpleSavedList
import com.selvenex.trick.detail.R
import javax.inject.Inject
import resources.ResourceWrapper
import sources.TextRowModel

/** The save-to-list rows: one per list (marked when it holds the trick), then "new list". */
class SavedListUiMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    /**
     * Both handlers do nothing until set, so clicks before then are ignored.
     */
    private var onListSelected: (String) -> Unit = {}
    private var onNewList: () -> Unit = {}

    fun setListSelectedHandler(handler: (String) -> Unit) { onListSelected = handler }

    fun setNewListAction(action: () -> Unit) { onNewList = action }

    /**
     * The new-list row goes last and only when showNewList is true; list ids serve as Epoxy ids,
     * and "new" for that row.
     */
    fun buildWidgets(trickId: Long, lists: List<SimpleSavedList>, showNewList: Boolean): List<EpoxyModel<*>> =
        lists.map { list ->
            val saved = trickId in list.trickIds
            // A list already holding the trick shows its name formatted into the saved string; any
            // other list shows its bare name.
            TextRowModel(if (saved) resourceWrapper.getString(R.string.save_list_saved).format(list.listName) else list.listName) {
                onListSelected(list.id)
            }.id(list.id)
        } + listOfNotNull(
            TextRowModel(resourceWrapper.getString(R.string.save_list_new)) { onNewList() }.id("new").takeIf { showNewList }
        )
}
