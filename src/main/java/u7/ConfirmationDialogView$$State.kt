/*
 * Moxy view state for the confirmation dialog. render and close each become their own command
 * class that passes through the command buffer, so a view attaching later receives the buffered
 * commands.
 */
package u7

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import t7.ConfirmationUiModel

// Moxy looks this class up by its name
class `ConfirmationDialogView$$State` : MvpViewState<ConfirmationDialogView>(), ConfirmationDialogView {

    override fun render(uiModel: ConfirmationUiModel) {
        apply(RenderCommand(uiModel))
    }

    override fun close() {
        apply(CloseCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ConfirmationDialogView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy makes a newer RenderCommand take the place of an older one in the
     * buffer.
     */
    inner class RenderCommand(
        private val uiModel: ConfirmationUiModel,
    ) : ViewCommand<ConfirmationDialogView>("render", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConfirmationDialogView) = view.render(uiModel)
    }

    /**
     * OneExecutionStateStrategy keeps close from being replayed to views that attach after it has
     * run.
     */
    inner class CloseCommand : ViewCommand<ConfirmationDialogView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmationDialogView) = view.close()
    }
}
