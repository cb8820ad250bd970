/*
 * The Moxy view state behind CreateNewListView. Each method wraps its call in a command, records
 * it under its strategy, and runs it on the views attached now; recorded commands replay onto
 * views that attach later.
 */
package createlistview

import createlistmodel.CreateListUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class CreateNewListViewState : MvpViewState<CreateNewListView>(), CreateNewListView {

    override fun showUiModel(uiModel: CreateListUiModel) {
        apply(ShowUiModelCommand(uiModel))
    }

    override fun setProgressVisible(visible: Boolean) {
        apply(SetProgressVisibleCommand(visible))
    }

    override fun close() {
        apply(CloseCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<CreateNewListView>) {
        // The strategy records the command before anything else, so a view attached later still
        // gets it even when no view is attached now.
        viewCommands.beforeApply(command)
        // With no view attached, the command stays only in the queue, and afterApply is skipped.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        // Runs after the views have the command; for the one-execution strategy this drops close
        // so it is never replayed.
        viewCommands.afterApply(command)
    }

    /**
     * Under add-to-end-single, a new call replaces the earlier one of the same command, so only
     * the latest UI model and progress flag are replayed.
     */
    inner class ShowUiModelCommand(private val uiModel: CreateListUiModel) :
        ViewCommand<CreateNewListView>("showUiModel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateNewListView) = view.showUiModel(uiModel)
    }

    inner class SetProgressVisibleCommand(private val visible: Boolean) :
        ViewCommand<CreateNewListView>("setProgressVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateNewListView) = view.setProgressVisible(visible)
    }

    inner class CloseCommand : ViewCommand<CreateNewListView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateNewListView) = view.close()
    }
}
