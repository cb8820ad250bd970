package testing

import android.os.Looper
import io.reactivex.observers.BaseTestConsumer
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/**
 * Waits for [count] values or the end of the stream while running the main looper, where the
 * Firebase stand-ins call back; the test thread is the main thread under Robolectric.
 */
fun <T, U : BaseTestConsumer<T, U>> U.awaitOnMain(count: Int = 1): U {
    val deadline = System.currentTimeMillis() + 10_000
    while (valueCount() < count && completions() == 0L && errorCount() == 0 && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        await(10, TimeUnit.MILLISECONDS)
    }
    return this
}
