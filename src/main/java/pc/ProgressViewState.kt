/*
 * Records ProgressView calls as Moxy commands and forwards them to the attached views. The
 * presenter can therefore call the view while none is attached, and the kept commands are replayed
 * later according to their strategies.
 */
package pc

import com.airbnb.epoxy.EpoxyModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ProgressViewState : MvpViewState<ProgressView>(), ProgressView {

    override fun showProgress(models: List<EpoxyModel<*>>) {
        apply(ShowProgressCommand(models))
    }

    override fun navigateBack() {
        apply(NavigateBackCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ProgressView>) {
        // The command is stored before the no-view check, so a command issued with no view
        // attached still reaches a view attached later if its strategy keeps it.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        // After the views have run it, a one-execution command such as navigateBack is dropped
        // from the queue.
        viewCommands.afterApply(command)
    }

    /**
     * Holds the models so that the latest list can be replayed to a view that attaches again.
     */
    inner class ShowProgressCommand(
        private val models: List<EpoxyModel<*>>,
    ) : ViewCommand<ProgressView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProgressView) = view.showProgress(models)
    }

    inner class NavigateBackCommand : ViewCommand<ProgressView>("navigateBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProgressView) = view.navigateBack()
    }
}
