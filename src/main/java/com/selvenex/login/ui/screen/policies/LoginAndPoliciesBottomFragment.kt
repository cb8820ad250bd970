/*
 * Shows the title, policy text and action button from the model the presenter supplies, runs
 * Google sign-in and hands the resulting ID token back to the presenter. The model's actions call
 * into the presenter, which calls launchSignIn to start the Google activity. onActivityResult then
 * takes the account from the result and passes its token to presenter.signIn. When the presenter
 * calls finishWithSuccess, the dialog posts SignInResult(true) and dismisses itself. provider must
 * be set before Moxy calls createPresenter.
 */
package com.selvenex.login.ui.screen.policies

import a7.BaseBottomDialog
import a7.BottomDialogCallbacks
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import gp.Logger
import h7.bindView
import h7.setLinkClickListener
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ok.PresenterProvider
import sa.LayoutIds
import sa.ViewIds
import uc.BaseDialogCompanion
import uc.EventBus
import va.ScreenUiModel
import xa.LoginAndPoliciesView
import yc.SignInResult
import z6.R

class LoginAndPoliciesBottomFragment : BaseBottomDialog(), BottomDialogCallbacks, LoginAndPoliciesView {

    /**
     * Read by createPresenter, so it must be assigned before the presenter is created; reading an
     * unset lateinit throws.
     */
    lateinit var provider: PresenterProvider<LoginAndPoliciesPresenter>

    @InjectPresenter
    lateinit var presenter: LoginAndPoliciesPresenter

    /**
     * Built on first use, so requireContext only runs once the dialog is attached. requestIdToken
     * asks for a token for the server client id, and that token is what presenter.signIn receives.
     */
    private val signInClient: GoogleSignInClient by lazy {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id)).requestEmail().build()
        GoogleSignIn.getClient(requireContext(), signInOptions)
    }

    private val actionButton: TextView by bindView(ViewIds.action_button)
    private val policiesText: TextView by bindView(ViewIds.policies_text)
    private val titleText: TextView by bindView(ViewIds.title_text)

    @ProvidePresenter
    fun createPresenter(): LoginAndPoliciesPresenter {
        return provider.get()
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_login_and_policies
    }

    override fun showScreen(screenUiModel: ScreenUiModel) {
        titleText.text = screenUiModel.title
        policiesText.text = Html.fromHtml(screenUiModel.policiesHtml)
        // The actions are nullable and called with safe calls, so a model without them makes taps
        // do nothing.
        policiesText.setLinkClickListener { screenUiModel.privacyAction?.invoke() }
        actionButton.text = screenUiModel.buttonText
        actionButton.setLinkClickListener { screenUiModel.googleSignInAction?.invoke() }
    }

    override fun launchSignIn() {
        val signInIntent: Intent = signInClient.signInIntent
        // 500 is the request code of the Google sign-in activity
        startActivityForResult(signInIntent, 500)
    }

    override fun finishWithSuccess() {
        // Posted before dismissing, because requireActivity throws once the fragment has no host
        // activity.
        EventBus.post(requireActivity(), SignInResult(true))
        dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are left to the super call.
        if (requestCode == 500) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; a null
                // account is skipped.
                val account = task.getResult(ApiException::class.java)
                account?.let { handleSignInAccount(it) }
            } catch (e: ApiException) {
                // A failure is only logged: the dialog stays open and the presenter is not told.
                Logger.error("Google signin failed", e)
            }
        }
    }

    private fun handleSignInAccount(account: GoogleSignInAccount) {
        // idToken can be null, and signIn then returns without doing anything.
        presenter.signIn(account.idToken)
    }

    companion object : BaseDialogCompanion<LoginAndPoliciesBottomFragment>() {
        override fun getDialogClass(): Class<LoginAndPoliciesBottomFragment> {
            return LoginAndPoliciesBottomFragment::class.java
        }
    }
}
