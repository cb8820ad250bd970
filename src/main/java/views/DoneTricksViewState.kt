/*
 * Moxy's view state for DoneTricksView: each call is wrapped in the one Command class holding a
 * lambda, queued by the given strategy and run on every attached view.
 */
package views

import com.airbnb.epoxy.EpoxyModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class DoneTricksViewState : MvpViewState<DoneTricksView>(), DoneTricksView {

    override fun showWidgets(models: List<EpoxyModel<*>>) = apply(Command("showWidgets", AddToEndSingleStrategy::class.java) { it.showWidgets(models) })

    /**
     * goBack is one-execution, so it is removed once run and never replayed to a new view.
     */
    override fun goBack() = apply(Command("goBack", OneExecutionStateStrategy::class.java) { it.goBack() })

    override fun setLoading(isLoading: Boolean) = apply(Command("setLoading", AddToEndSingleStrategy::class.java) { it.setLoading(isLoading) })

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(command: ViewCommand<DoneTricksView>) {
        viewCommands.beforeApply(command)
        // Without a view the command just waits in the queue until one attaches.
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    private class Command(
        tag: String,
        strategy: Class<out moxy.viewstate.strategy.StateStrategy>,
        private val action: (DoneTricksView) -> Unit,
    ) : ViewCommand<DoneTricksView>(tag, strategy) {
        override fun apply(view: DoneTricksView) = action(view)
    }
}
