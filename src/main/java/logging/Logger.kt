/*
 * Forwards each call to Timber under several names per level. d, debug and log(String) log at
 * debug level, error and e log at error level, and info logs at info level. log(Throwable) logs at
 * error level, unlike log(String).
 */
package logging

import timber.log.Timber

/** The app's log. */
object Logger {

    fun d(throwable: Throwable) {
        Timber.d(throwable)
    }

    fun d(message: String) {
        Timber.d(message)
    }

    fun error(message: String) {
        Timber.e(message)
    }

    fun e(message: String) = error(message)

    fun info(message: String) {
        Timber.i(message)
    }

    fun error(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }

    fun error(message: String, throwable: Throwable) {
        Timber.e(throwable, message)
    }

    fun e(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun e(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }

    fun log(throwable: Throwable) = e(throwable)

    fun error(throwable: Throwable) = e(throwable)

    fun debug(message: String) {
        Timber.d(message)
    }

    fun log(message: String) {
        Timber.d(message)
    }

    /** Sets the tag of the next message. */
    fun tag(tag: String): Logger {
        // Timber's tag applies only to the next call made on this same thread. Returning Logger
        // lets callers chain Logger.tag(...).d(...).
        Timber.tag(tag)
        return this
    }
}
