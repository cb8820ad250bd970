/*
 * Shows the login screen and runs Google sign-in, leaving the decisions to LoginPresenter. When
 * the view is created, it adds a Google button and a clickable title. A tap on the button goes to
 * the presenter, which calls back startGoogleSignIn to launch Google's sign-in activity. The
 * result comes back in onActivityResult, and the account's ID token goes to presenter.signIn. On
 * success the presenter calls closeScreen, which posts a SignInResult and pops the screen. The
 * presenter comes from an injected provider and gets this fragment's LoginScreenParams before Moxy
 * attaches the view.
 */
package com.selvenex.login.ui.screen.login

import base.BaseFragment
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import z6.LayoutIds
import sa.ViewIds
import navigation.FragmentScreenKey
import navigation.args
import navigation.EventBus.post
import wa.LoginView
import yc.SignInResult
import va.LoginReasonUiModel
import va.SignInMethod
import ya.AuthMethodButton
import z6.StringIds
import h7.bindView
import extensions.onClick
import h7.setupToolbar
import logging.Logger
import ok.PresenterProvider
import javax.inject.Inject
import wc.LoginScreenParams

class LoginFragment : BaseFragment(LayoutIds.login), LoginView {

    /**
     * Built lazily because requireContext() needs an attached fragment; requestIdToken makes the
     * account carry the token that handleSignInAccount sends on.
     */
    private val googleSignInClient by lazy {
        GoogleSignIn.getClient(
            requireContext(),
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(StringIds.default_web_client_id))
                .requestEmail()
                .build()
        )
    }

    private val sectionContainer: ViewGroup by bindView(ViewIds.sectionContainer)
    private val titleView: TextView by bindView(ViewIds.titleView)
    private val toolbar: Toolbar by bindView(ViewIds.toolbar)
    private val iconView: ImageView by bindView(ViewIds.iconView)
    private val reasonView: TextView by bindView(ViewIds.reasonView)

    @InjectPresenter
    lateinit var presenter: LoginPresenter
    @Inject
    lateinit var provider: PresenterProvider<LoginPresenter>

    /**
     * applyParams must run here, before the first view attach, because onFirstViewAttach reads the
     * reason model it sets; a non-LoginScreenParams argument makes the cast throw.
     */
    @ProvidePresenter
    fun createPresenter(): LoginPresenter {
        val presenter = provider.get()
        val initParams = args() as LoginScreenParams
        presenter.applyParams(initParams)

        return presenter
    }

    private fun addGoogleButton() {
        val button = AuthMethodButton(requireContext())
        button.setAuthMethod(SignInMethod.GOOGLE)
        button.onClick { presenter.onAuthMethodSelected(SignInMethod.GOOGLE) }
        sectionContainer.addView(button)
    }

    override fun showLoginReason(loginReasonUiModel: LoginReasonUiModel) {
        reasonView.text = loginReasonUiModel.describe(requireContext())
        iconView.setImageResource(loginReasonUiModel.iconRes)
    }

    override fun startGoogleSignIn() {
        val signInIntent: Intent = googleSignInClient.signInIntent

        // This request code must equal the one checked in onActivityResult, or the result is
        // ignored.
        startActivityForResult(signInIntent, 500)
    }

    override fun closeScreen() {
        val signInResult = SignInResult(true)
        requireActivity().apply {
            // Posting comes before onBackPressed so the result is sent before the screen is
            // popped.
            post(this, signInResult)
            onBackPressed()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 500) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // getResult throws ApiException when sign-in fails, which is logged with the
                // screen left open; a null account is skipped.
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    handleSignInAccount(account)
                }
            } catch (exception: ApiException) {
                Logger.error("Google signin failed", exception)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addGoogleButton()

        toolbar.setupToolbar(requireActivity())

        // The title string is parsed as HTML, and tapping it asks the presenter to open the
        // support URL.
        titleView.text = Html.fromHtml(getString(StringIds.login_custom_account_title))
        titleView.onClick { presenter.openSupport() }
    }

    override fun setLoading(isLoading: Boolean) {

    }

    private fun handleSignInAccount(account: GoogleSignInAccount) {
        // idToken can be null, in which case presenter.signIn returns without doing anything.
        presenter.signIn(account.idToken)
    }

    companion object : FragmentScreenKey() {
        override fun fragmentClass() =
            LoginFragment::class.java
    }

}
