/*
 * Shows short toasts through the injected context, from either a string resource or a plain
 * string; makeToast and showMessage only forward to show.
 */
package common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import javax.inject.Inject

/** Shows short messages to the user. */
class Notificator @Inject constructor(private val context: Context) {

    fun show(@StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun makeToast(@StringRes message: Int) = show(message)

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(@StringRes message: Int) = show(message)
}
