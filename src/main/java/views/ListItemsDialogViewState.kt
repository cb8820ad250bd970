/*
 * Moxy's view state for ListItemsDialogView: each call becomes a command of its own class, queued
 * by its strategy and run on every attached view, so a view attached later replays the kept title
 * and items.
 */
package views

import com.airbnb.epoxy.SimpleEpoxyModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ListItemsDialogViewState : MvpViewState<ListItemsDialogView>(), ListItemsDialogView {

    override fun showTitle(title: String?) {
        apply(ShowTitleCommand(title))
    }

    override fun showItems(items: List<SimpleEpoxyModel>) {
        apply(ShowItemsCommand(items))
    }

    override fun close() {
        apply(CloseCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ListItemsDialogView>) {
        viewCommands.beforeApply(command)
        // With no view the command waits in the queue and afterApply is skipped.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * A null title is kept and replayed like any other value.
     */
    inner class ShowTitleCommand(
        private val title: String?,
    ) : ViewCommand<ListItemsDialogView>("showTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ListItemsDialogView) = view.showTitle(title)
    }

    inner class ShowItemsCommand(
        private val items: List<SimpleEpoxyModel>,
    ) : ViewCommand<ListItemsDialogView>("showItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ListItemsDialogView) = view.showItems(items)
    }

    /**
     * close is one-execution: it is dropped after it runs, so a recreated dialog is not closed
     * again.
     */
    inner class CloseCommand : ViewCommand<ListItemsDialogView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ListItemsDialogView) = view.close()
    }
}
