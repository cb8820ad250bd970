package yc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Result the sign-in screens hand back to the screen that opened them. */
@Parcelize
data class SignInResult(val isAuthorized: Boolean) : Parcelable
