/*
 * Moxy's view state for the login screen: each call becomes a command queued by its strategy and
 * run on every attached view, so a recreated screen replays the kept reason and loading state.
 */
package wa

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import va.LoginReasonUiModel

// Moxy looks this class up by its name
class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {

    override fun showLoginReason(loginReasonUiModel: LoginReasonUiModel) {
        apply(ShowLoginReasonCommand(loginReasonUiModel))
    }

    override fun startGoogleSignIn() {
        apply(StartGoogleSignInCommand())
    }

    override fun closeScreen() {
        apply(CloseScreenCommand())
    }

    override fun setLoading(isLoading: Boolean) {
        apply(SetLoadingCommand(isLoading))
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<LoginView>) {
        viewCommands.beforeApply(command)
        // Without a view the command waits, so a one-execution sign-in start runs on the next view
        // that attaches.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class ShowLoginReasonCommand(
        private val loginReasonUiModel: LoginReasonUiModel,
    ) : ViewCommand<LoginView>("showLoginReason", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) = view.showLoginReason(loginReasonUiModel)
    }

    /**
     * One-execution: removed once run, so recreating the screen does not start sign-in again.
     */
    inner class StartGoogleSignInCommand :
        ViewCommand<LoginView>("startGoogleSignIn", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) = view.startGoogleSignIn()
    }

    inner class CloseScreenCommand : ViewCommand<LoginView>("closeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) = view.closeScreen()
    }

    /**
     * Only the latest loading flag is kept: true then false leaves false for a new view.
     */
    inner class SetLoadingCommand(
        private val isLoading: Boolean,
    ) : ViewCommand<LoginView>("setLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) = view.setLoading(isLoading)
    }
}
