/*
 * Hosts the login screen by casting its init params to LoginScreenParams and handing them to a new
 * LoginFragment; the companion key routes navigation here.
 */
package com.selvenex.login.ui.screen.login

import androidx.fragment.app.Fragment
import base.BaseSingleFragmentActivity
import navigation.ScreenKey
import initparams.InitParams
import wc.LoginScreenParams

class LoginActivity : BaseSingleFragmentActivity<InitParams>() {
    companion object : ScreenKey() {
        override fun getActivityClass() =
            LoginActivity::class.java
    }

    override fun createFragment(params: InitParams): Fragment {
        // The cast throws if this screen is opened with any other InitParams type.
        return createLoginFragment(params as LoginScreenParams)
    }

    fun createLoginFragment(initParams: LoginScreenParams): Fragment {
        return LoginFragment.newInstance(initParams)
    }
}
