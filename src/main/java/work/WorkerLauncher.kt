package work

import android.content.Context
import com.selvenex.workers.tokenupdate.FCMTokenUpdateWorker
import javax.inject.Inject

/** Starts the background work that follows a sign-in or sign-out. */
class WorkerLauncher @Inject constructor(
    private val context: Context,
) {

    /** Sends the push token ([token], or the current one when null) to the signed-in user's record. */
    fun launch(token: String?) {
        FCMTokenUpdateWorker.enqueue(context, token)
    }
}
