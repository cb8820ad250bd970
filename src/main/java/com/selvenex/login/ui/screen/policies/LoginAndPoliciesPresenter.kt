/*
 * Builds the sign-in screen model on first attach and wires its actions: privacy opens a URL
 * screen, and the Google action asks the view to launch sign-in. The view returns the ID token
 * through signIn. signIn runs the auth use case off the main thread and tells the view on success.
 */
package com.selvenex.login.ui.screen.policies

import android.util.Log
import com.selvenex.baseui.base.BasePresenter
import m9.ResourceWrapper
import moxy.InjectViewState
import config.ConfigRepository
import q9.AuthWithGoogleUseCase
import ta.ScreenFactory
import uc.Router
import va.SignInMethod
import wc.OpenUrlScreen
import xa.LoginAndPoliciesView
import z6.R

@InjectViewState
class LoginAndPoliciesPresenter(
    private val screenFactory: ScreenFactory,
    private val configRepository: ConfigRepository,
    private val resourceWrapper: ResourceWrapper,
    private val router: Router,
    private val authWithGoogleUseCase: AuthWithGoogleUseCase
) : BasePresenter<LoginAndPoliciesView>() {

    private fun openPrivacyScreen() {
        val url = configRepository.privacyPolicyUrl
        val title = resourceWrapper.getString(R.string.privacy_policy)
        router.navigateTo(OpenUrlScreen(url, title))
    }

    /**
     * Only GOOGLE does anything; any other method is ignored.
     */
    private fun handleSignInMethod(method: SignInMethod) {
        when (method) {
            SignInMethod.GOOGLE -> {
                viewState.launchSignIn()
            }
            else -> {
            }
        }
    }

    fun signIn(idToken: String?) {
        // A null token sends no request, and the view gets no callback.
        idToken ?: return
        // The work runs on the io scheduler and results arrive on the main thread, so view calls
        // happen there. Errors are only logged. The subscription is added to disposables.
        authWithGoogleUseCase.execute(idToken)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.finishWithSuccess()
                },
                { cause ->
                    Log.e("SignIn", "Failed to signIn", cause)
                }).apply { disposables.add(this) }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The lambdas capture this presenter, so taps in the view route back here.
        val screen = screenFactory.createSignInScreen().apply {
            googleSignInAction = {
                handleSignInMethod(SignInMethod.GOOGLE)
            }
            privacyAction = ::openPrivacyScreen
        }
        viewState.showScreen(screen)
    }
}
