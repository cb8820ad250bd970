package aboutview

import about.AboutState
import about.AboutView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

// Moxy's view state for AboutView, created by AboutPresenter$$ViewStateProvider
class AboutViewState : MvpViewState<AboutView>(), AboutView {

    override fun render(state: AboutState) {
        apply(RenderCommand(state))
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<AboutView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class RenderCommand(
        private val state: AboutState,
    ) : ViewCommand<AboutView>("render", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AboutView) = view.render(state)
    }
}
