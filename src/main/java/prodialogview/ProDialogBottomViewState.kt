/*
 * Moxy view state of the pro bottom sheet. It wraps each view call in one generic command that
 * carries a tag, a strategy and a lambda, stores that command, and runs it on the attached views.
 */
package prodialogview

import e7.TrickCardModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

class ProDialogBottomViewState : MvpViewState<ProDialogBottomView>(), ProDialogBottomView {

    /**
     * The trick is kept as the latest state for a view that attaches later.
     */
    override fun showTrick(trickUi: TrickCardModel) = apply(Command("showTrick", AddToEndSingleStrategy::class.java) { it.showTrick(trickUi) })

    /**
     * Close and shake run once, on the current view or on the next one if none is attached.
     */
    override fun closeDialog() = apply(Command("closeDialog", OneExecutionStateStrategy::class.java) { it.closeDialog() })

    override fun playShakeAnimation() = apply(Command("playShakeAnimation", OneExecutionStateStrategy::class.java) { it.playShakeAnimation() })

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(command: ViewCommand<ProDialogBottomView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * One class serves every command: the lambda captures the call's arguments, so a new view
     * method needs only a new call with its tag and strategy.
     */
    private class Command(
        tag: String,
        strategy: Class<out StateStrategy>,
        private val action: (ProDialogBottomView) -> Unit,
    ) : ViewCommand<ProDialogBottomView>(tag, strategy) {
        override fun apply(view: ProDialogBottomView) = action(view)
    }
}
