package wrappers

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import javax.inject.Inject

/** A short tick, as for a selection. */
class VibrationWrapper @Inject constructor(
    private val context: Context,
) {

    fun vibrate() {
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
    }

    /** A stronger tick, as for a finished action. */
    fun vibrateSuccess() {
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK))
    }
}
