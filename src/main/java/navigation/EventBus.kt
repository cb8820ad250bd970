package navigation

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

/** Passes a screen's result back to the screen that opened it for a result. */
object EventBus {

    /** Intent extra of the activity result holding the posted result. */
    const val RESULT = "result"

    /** The launch parameters [activity] was started with. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> getInitParams(activity: Activity): T = activity.intent.getParcelableExtra<Parcelable>(INIT_PARAMS) as T

    /** Sets [result] as the activity's OK result; it is delivered when the activity finishes. */
    fun post(activity: Activity, result: Parcelable) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, result))
    }

    /** The launch parameters the activity was started with. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getArgs(activity: Activity): T = extractArgs(activity) as T
}
