package work

import javax.inject.Inject
import timber.log.Timber

/** Starts the background work that follows a sign-in or sign-out. */
class WorkerLauncher @Inject constructor() {

    fun launch(token: String?) {
        Timber.d("Launching workers, token: $token")
    }
}
