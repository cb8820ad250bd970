/*
 * Maps each LoginReason to its own string resource and the same drawable. The when has no else
 * branch, so adding a LoginReason value will not compile until it gets a branch here.
 */
package ua

import com.selvenex.domain.model.login.LoginReason
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import va.LoginReasonUiModel

/** The text and icon the login screen shows for each reason to sign in. */
class LoginReasonUiMapper @Inject constructor() {

    fun map(reason: LoginReason): LoginReasonUiModel = when (reason) {
        LoginReason.NONE -> LoginReasonUiModel(R.string.login_reason_none, R.drawable.ic_login_reason)
        LoginReason.SAVE_TRICKS -> LoginReasonUiModel(R.string.login_reason_save_tricks, R.drawable.ic_login_reason)
        LoginReason.ADD_TO_DONE -> LoginReasonUiModel(R.string.login_reason_add_to_done, R.drawable.ic_login_reason)
        LoginReason.CREATE_PLACES -> LoginReasonUiModel(R.string.login_reason_create_places, R.drawable.ic_login_reason)
    }
}
