/*
 * Moxy's view state for ListsProDialogView: showDescription and close become commands queued by
 * their strategies and run on every attached view.
 */
package views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ListsProDialogViewState : MvpViewState<ListsProDialogView>(), ListsProDialogView {

    override fun showDescription(description: String) {
        apply(ShowDescriptionCommand(description))
    }

    override fun close() {
        apply(CloseCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ListsProDialogView>) {
        viewCommands.beforeApply(command)
        // Without a view the command stays queued until one attaches; afterApply is skipped.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest description is kept, so a new view shows that one.
     */
    inner class ShowDescriptionCommand(private val description: String) :
        ViewCommand<ListsProDialogView>("showDescription", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ListsProDialogView) = view.showDescription(description)
    }

    /**
     * Removed once run, so close is never replayed.
     */
    inner class CloseCommand : ViewCommand<ListsProDialogView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ListsProDialogView) = view.close()
    }
}
