package legendui

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy

// Moxy's view state for LegendView, created by LegendPresenter$$ViewStateProvider
class LegendViewState : MvpViewState<LegendView>(), LegendView {

    override fun render(state: LegendComposeState) = apply { it.render(state) }

    override fun showLegend(state: LegendState) = apply { it.showLegend(state) }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(call: (LegendView) -> Unit) {
        val command = object : ViewCommand<LegendView>("render", AddToEndSingleTagStrategy::class.java) {
            override fun apply(view: LegendView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}
