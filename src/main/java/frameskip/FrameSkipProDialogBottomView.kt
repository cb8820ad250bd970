/*
 * Declares a Moxy view whose only command is closing its dialog, and a view state that forwards
 * that call as a command run once.
 */
package frameskip

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxystate.CommandViewState

interface FrameSkipProDialogBottomView : MvpView {
    fun closeDialog()
}

// Moxy looks this class up by its name
class FrameSkipProDialogBottomViewState : CommandViewState<FrameSkipProDialogBottomView>(), FrameSkipProDialogBottomView {
    override fun closeDialog() = command("closeDialog", OneExecutionStateStrategy::class.java) { it.closeDialog() }
}
