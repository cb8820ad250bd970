/*
 * Lets any Context trigger a vibration through a VibrationWrapper built on it.
 */
package viewext

import android.content.Context
import wrappers.VibrationWrapper

fun Context.vibrate() = VibrationWrapper(this).vibrate()
