/*
 * Moxy view state for SettingsView. Each interface call becomes a command, is stored in
 * viewCommands by its strategy and is sent to every attached view. showWidgets uses
 * AddToEndSingleStrategy, so only the latest widget list is replayed when a view attaches again.
 * The other three calls use OneExecutionStateStrategy and run once.
 */
package settingsview

import com.airbnb.epoxy.EpoxyModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy looks this class up by its name
class `SettingsView$$State` : MvpViewState<SettingsView>(), SettingsView {

    override fun showWidgets(models: List<EpoxyModel<*>>) {
        apply(ShowWidgetsCommand(models))
    }

    override fun restorePurchases() {
        apply(RestorePurchasesCommand())
    }

    override fun setNightMode(mode: Int) {
        apply(SetNightModeCommand(mode))
    }

    override fun closeScreen() {
        apply(CloseScreenCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<SettingsView>) {
        // This runs before the view check so that a command issued while no view is attached is
        // still stored and reaches the next view that attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        // Lets the strategy drop one-execution commands now that they have run. It is skipped on
        // the early return, so those commands stay queued for the next view.
        viewCommands.afterApply(command)
    }

    inner class ShowWidgetsCommand(
        private val models: List<EpoxyModel<*>>,
    ) : ViewCommand<SettingsView>("showWidgets", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SettingsView) = view.showWidgets(models)
    }

    inner class RestorePurchasesCommand :
        ViewCommand<SettingsView>("restorePurchases", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) = view.restorePurchases()
    }

    inner class SetNightModeCommand(
        private val mode: Int,
    ) : ViewCommand<SettingsView>("setNightMode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) = view.setNightMode(mode)
    }

    inner class CloseScreenCommand :
        ViewCommand<SettingsView>("closeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) = view.closeScreen()
    }
}
