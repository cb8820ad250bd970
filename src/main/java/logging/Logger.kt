package logging

import timber.log.Timber

/** The app's log. */
object Logger {

    fun d(throwable: Throwable) {
        Timber.d(throwable)
    }
}
