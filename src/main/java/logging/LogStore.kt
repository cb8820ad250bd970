package logging

import java.util.Collections
import timber.log.Timber

/** One line of the app's log, as Timber received it. */
data class LogLine(val timestamp: Long, val priority: Int, val tag: String?, val message: String)

/**
 * The app's log tree: prints like Timber's debug tree (its tag is the calling class) and keeps the
 * lines of this run in memory, for the debug screens.
 */
object LogStore : Timber.DebugTree() {

    private val lines = Collections.synchronizedList(mutableListOf<LogLine>())

    fun lines(): List<LogLine> = synchronized(lines) { lines.toList() }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        lines += LogLine(System.currentTimeMillis(), priority, tag, message)
    }
}
