/*
 * Moxy's view state for the Pro screen: each call becomes a command that its strategy keeps or
 * drops before it runs on all attached views, so a view attached later gets the kept commands
 * replayed.
 */
package view

import com.airbnb.epoxy.EpoxyModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import uimodel.ProScreenUiModel

// Moxy looks this class up by its name
class `ImmersiveProView$$State` : MvpViewState<ImmersiveProView>(), ImmersiveProView {

    override fun showItems(items: List<EpoxyModel<*>>) {
        apply(ShowItemsCommand(items))
    }

    override fun showScreen(model: ProScreenUiModel) {
        apply(ShowScreenCommand(model))
    }

    override fun close() {
        apply(CloseCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ImmersiveProView>) {
        viewCommands.beforeApply(command)
        // With no view attached the command stays queued and afterApply is skipped, so even a
        // one-execution close waits for the next view.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps only the latest command of this class, so a re-attached view gets the
     * newest items.
     */
    inner class ShowItemsCommand(
        private val items: List<EpoxyModel<*>>,
    ) : ViewCommand<ImmersiveProView>("showItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ImmersiveProView) = view.showItems(items)
    }

    inner class ShowScreenCommand(
        private val model: ProScreenUiModel,
    ) : ViewCommand<ImmersiveProView>("showScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ImmersiveProView) = view.showScreen(model)
    }

    inner class CloseCommand : ViewCommand<ImmersiveProView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ImmersiveProView) = view.close()
    }
}
