/*
 * Drives the login screen. It maps the screen params to a reason model and shows it when the view
 * first attaches. It starts Google sign-in when that method is chosen, then sends the returned
 * token to the auth use case. applyParams must run before onFirstViewAttach, since
 * loginReasonUiModel is lateinit.
 */
package com.selvenex.login.ui.screen.login

import android.util.Log
import com.selvenex.baseui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import resources.ResourceWrapper
import moxy.InjectViewState
import javax.inject.Inject
import config.ConfigRepository
import q9.AuthWithGoogleUseCase
import ua.LoginReasonUiMapper
import navigation.Router
import va.LoginReasonUiModel
import va.SignInMethod
import wa.LoginView
import wc.LoginScreenParams
import wc.OpenUrlScreen
import z6.StringIds

@InjectViewState
class LoginPresenter @Inject constructor(
    private val router: Router,
    private val resourceWrapper: ResourceWrapper,
    private val configRepository: ConfigRepository,
    private val authWithGoogleUseCase: AuthWithGoogleUseCase,
    private val loginReasonUiMapper: LoginReasonUiMapper
) : BasePresenter<LoginView>() {

    private lateinit var loginReasonUiModel: LoginReasonUiModel

    fun signIn(token: String?) {
        // A null token returns early with no call and no view update; the use case runs on the io
        // scheduler, and closeScreen runs on the main thread.
        val disposable = authWithGoogleUseCase.execute(token ?: return)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewState.closeScreen() },
                SignInErrorLogger
            )
        disposables.add(disposable)
    }

    fun applyParams(params: LoginScreenParams) {
        loginReasonUiModel = loginReasonUiMapper.map(params.reason)
    }

    fun openSupport() {
        router.navigateTo(
            OpenUrlScreen(
                configRepository.getSupportUrl(),
                resourceWrapper.getString(StringIds.settings_support_url)
            )
        )
    }

    fun onAuthMethodSelected(authMethod: SignInMethod) {
        viewState.setLoading(true)
        // Only GOOGLE is handled; any other method does nothing beyond setLoading.
        when (authMethod) {
            SignInMethod.GOOGLE -> {
                viewState.startGoogleSignIn()
            }
            else -> Unit
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showLoginReason(loginReasonUiModel)
    }

    /**
     * Used as the subscribe error handler, so a failed sign-in is only logged and never reaches
     * the view.
     */
    private object SignInErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Log.e("SignIn", "Failed to signIn", e)
        }

    }
}
