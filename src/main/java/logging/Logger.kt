package logging

import timber.log.Timber

/** The app's log. */
object Logger {

    fun d(throwable: Throwable) {
        Timber.d(throwable)
    }

    fun info(message: String) {
        Timber.i(message)
    }

    fun error(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }

    fun error(message: String, throwable: Throwable) {
        Timber.e(throwable, message)
    }
}
