/*
 * Moxy's view state for SavedListDetailView: each of its eleven calls becomes a command of its own
 * inner class, queued by its strategy, then run on every attached view. AddToEndSingle keeps one
 * copy per class at the end of the queue, so a view attached later replays the latest loading,
 * models, list, title, name and empty-state calls in the order they were last made; one-execution
 * commands are dropped after running.
 */
package views

import com.airbnb.epoxy.EpoxyModel
import models.SavedListUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class SavedListDetailViewState : MvpViewState<SavedListDetailView>(), SavedListDetailView {

    override fun showLoading() {
        apply(ShowLoadingCommand())
    }

    override fun hideLoading() {
        apply(HideLoadingCommand())
    }

    override fun onBackClicked() {
        apply(OnBackClickedCommand())
    }

    override fun showDeleteDialog(id: Long) {
        apply(ShowDeleteDialogCommand(id))
    }

    override fun showModels(models: List<EpoxyModel<*>>) {
        apply(ShowModelsCommand(models))
    }

    override fun showSavedList(savedListUiModel: SavedListUiModel) {
        apply(ShowSavedListCommand(savedListUiModel))
    }

    override fun showTitle(newName: String) {
        apply(ShowTitleCommand(newName))
    }

    override fun showUiModel(uiModel: SavedListUiModel) {
        apply(ShowUiModelCommand(uiModel))
    }

    override fun setListName(newName: String) {
        apply(SetListNameCommand(newName))
    }

    override fun removeTrickItem(id: Long) {
        apply(RemoveTrickItemCommand(id))
    }

    override fun showEmptyState() {
        apply(ShowEmptyStateCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<SavedListDetailView>) {
        viewCommands.beforeApply(command)
        // With no view the command waits in the queue and afterApply is skipped, so one-execution
        // commands stay until a view attaches.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * Its class differs from HideLoadingCommand's, so both can be kept: show, hide, show leaves
     * the queue as hide then show, and a new view ends with loading shown.
     */
    inner class ShowLoadingCommand : ViewCommand<SavedListDetailView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showLoading()
    }

    inner class HideLoadingCommand : ViewCommand<SavedListDetailView>("hideLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.hideLoading()
    }

    /**
     * Back, the delete dialog and item removal are one-execution, so a recreated view does not
     * repeat them.
     */
    inner class OnBackClickedCommand : ViewCommand<SavedListDetailView>("onBackClicked", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.onBackClicked()
    }

    /**
     * Only a view attached when this runs, or else the next one to attach, gets the dialog for
     * this id.
     */
    inner class ShowDeleteDialogCommand(private val id: Long) : ViewCommand<SavedListDetailView>("showDeleteDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showDeleteDialog(id)
    }

    inner class ShowModelsCommand(private val models: List<EpoxyModel<*>>) : ViewCommand<SavedListDetailView>("showModels", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showModels(models)
    }

    inner class ShowSavedListCommand(private val savedListUiModel: SavedListUiModel) : ViewCommand<SavedListDetailView>("showSavedList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showSavedList(savedListUiModel)
    }

    /**
     * showTitle and setListName both take a new name but are separate commands, so each keeps its
     * own latest value.
     */
    inner class ShowTitleCommand(private val newName: String) : ViewCommand<SavedListDetailView>("showTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showTitle(newName)
    }

    inner class ShowUiModelCommand(private val uiModel: SavedListUiModel) : ViewCommand<SavedListDetailView>("showUiModel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showUiModel(uiModel)
    }

    inner class SetListNameCommand(private val newName: String) : ViewCommand<SavedListDetailView>("setListName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.setListName(newName)
    }

    /**
     * Carries the id of the item to remove and is dropped once applied to a view.
     */
    inner class RemoveTrickItemCommand(private val id: Long) : ViewCommand<SavedListDetailView>("removeTrickItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.removeTrickItem(id)
    }

    inner class ShowEmptyStateCommand : ViewCommand<SavedListDetailView>("showEmptyState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SavedListDetailView) = view.showEmptyState()
    }
}
