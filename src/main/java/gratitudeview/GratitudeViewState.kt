package gratitudeview

import gratitude.GratitudeView
import gratitude.ScreenState
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

// Moxy's view state for GratitudeView, created by GratitudePresenter$$ViewStateProvider
class GratitudeViewState : MvpViewState<GratitudeView>(), GratitudeView {

    override fun render(state: ScreenState) {
        apply(RenderCommand(state))
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<GratitudeView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class RenderCommand(
        private val state: ScreenState,
    ) : ViewCommand<GratitudeView>("render", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GratitudeView) = view.render(state)
    }
}
