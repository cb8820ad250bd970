/*
 * Moxy's view state for ShopDetailView: showPlace and close become commands queued by their
 * strategies and run on every attached view.
 */
package views

import model.ShopDetailUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ShopDetailViewState : MvpViewState<ShopDetailView>(), ShopDetailView {

    override fun showPlace(uiModel: ShopDetailUiModel) {
        apply(ShowPlaceCommand(uiModel))
    }

    override fun close() {
        apply(CloseCommand())
    }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(command: ViewCommand<ShopDetailView>) {
        viewCommands.beforeApply(command)
        // With no view the command waits in the queue; afterApply is skipped.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest model is kept, so a new view shows the last place given.
     */
    inner class ShowPlaceCommand(
        private val uiModel: ShopDetailUiModel,
    ) : ViewCommand<ShopDetailView>("showPlace", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShopDetailView) = view.showPlace(uiModel)
    }

    /**
     * Dropped once run, so close is not replayed.
     */
    inner class CloseCommand : ViewCommand<ShopDetailView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShopDetailView) = view.close()
    }
}
