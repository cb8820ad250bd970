package va

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** What the login screen shows about why the user is asked to sign in. */
class LoginReasonUiModel(
    @StringRes private val textRes: Int,
    @DrawableRes val iconRes: Int,
) {

    fun describe(context: Context): String = context.getString(textRes)
}
