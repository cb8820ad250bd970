/*
 * Calls on a saved list's screen with their Moxy strategies: state-like calls replay their latest
 * value to a new view, and one-time actions run once.
 */
package views

import com.airbnb.epoxy.EpoxyModel
import models.SavedListUiModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** A saved list's screen: the activity's calls and the presenter's. */
interface SavedListDetailView : MvpView {

    /**
     * showLoading and hideLoading are separate commands, so both may be kept; whichever was called
     * last is replayed last.
     */
    @AddToEndSingle
    fun showLoading()

    @AddToEndSingle
    fun hideLoading()

    @OneExecution
    fun onBackClicked()

    @OneExecution
    fun showDeleteDialog(id: Long)

    @AddToEndSingle
    fun showModels(models: List<EpoxyModel<*>>)

    @AddToEndSingle
    fun showSavedList(savedListUiModel: SavedListUiModel)

    @AddToEndSingle
    fun showTitle(newName: String)

    @AddToEndSingle
    fun showUiModel(uiModel: SavedListUiModel)

    @AddToEndSingle
    fun setListName(newName: String)

    @OneExecution
    fun removeTrickItem(id: Long)

    @AddToEndSingle
    fun showEmptyState()
}
