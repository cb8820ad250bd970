package com.selvenex.login.ui.screen.login

import androidx.fragment.app.Fragment
import a7.BaseActivity2
import uc.ScreenKey
import vc.ScreenInitParams
import wc.LoginScreenParams

class LoginActivity : BaseActivity2() {
    companion object : ScreenKey() {
        override val targetClass: Class<*>
            get() = LoginActivity::class.java
    }

    override fun createFragment(params: ScreenInitParams): Fragment {
        // The cast throws ClassCastException unless the caller passes LoginScreenParams.
        return createLoginFragment(params as LoginScreenParams)
    }

    fun createLoginFragment(initParams: LoginScreenParams): Fragment {
        return LoginFragment.create(initParams)
    }
}
