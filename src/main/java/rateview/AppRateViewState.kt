/*
 * Moxy view state of the rate dialog: each call becomes a command that is kept by its strategy and
 * then applied to the views attached now.
 */
package rateview

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class AppRateViewState : MvpViewState<AppRateView>(), AppRateView {

    override fun closeDialog() {
        apply(CloseDialogCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<AppRateView>) {
        // Recording the command before the view check lets a view that attaches later still
        // receive it. afterApply then lets the one-execution strategy drop it.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class CloseDialogCommand : ViewCommand<AppRateView>("closeDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AppRateView) = view.closeDialog()
    }
}
