package wc

import com.selvenex.domain.model.login.LoginReason
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the login screen: why the user is asked to sign in. */
@Parcelize
data class LoginScreenParams(val reason: LoginReason) : InitParams
