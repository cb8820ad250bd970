package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import initparams.InitParams

/** Intent extra (and fragment argument) holding a screen's [InitParams]. */
const val INIT_PARAMS = "init_params"

/**
 * Companion of an activity: names its class and starts it with its launch parameters.
 */
abstract class ScreenKey {

    abstract fun getActivityClass(): Class<*>

    @JvmOverloads
    fun createIntent(context: Context, params: InitParams? = null): Intent =
        Intent(context, getActivityClass()).putExtra(INIT_PARAMS, params)

    @JvmOverloads
    fun start(context: Context, params: InitParams? = null) {
        val intent = createIntent(context, params)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** The launch parameters the activity was started with. */
fun extractArgs(activity: Activity): InitParams? = activity.intent.getParcelableExtra(INIT_PARAMS)

/** The launch parameters the activity was started with, as the type the screen reads. */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.readArgs(): T = extractArgs(this) as T

typealias ActivityScreen = ScreenKey

@Suppress("UNCHECKED_CAST")
fun <T> getInitParams(activity: Activity): T = extractArgs(activity) as T
