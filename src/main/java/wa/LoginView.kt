/*
 * Presenter calls on the login screen: the reason and loading state are replayed to a new view,
 * while the sign-in start and closing run once.
 */
package wa

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import va.LoginReasonUiModel

interface LoginView : MvpView {

    @AddToEndSingle
    fun showLoginReason(loginReasonUiModel: LoginReasonUiModel)

    @OneExecution
    fun startGoogleSignIn()

    @OneExecution
    fun closeScreen()

    @AddToEndSingle
    fun setLoading(isLoading: Boolean)
}
