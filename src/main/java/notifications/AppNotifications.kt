/*
 * Shared helpers for the app's notifications: builder makes sure the channel exists and sets the
 * common look, tapIntent wraps a tap target, and post shows a built notification under an id,
 * usually one taken from nextId.
 */
package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.selvenex.yury.rollertutor.R
import java.util.concurrent.atomic.AtomicInteger

/** Posts the app's notifications on their channels. */
object AppNotifications {

    /**
     * Ids count up from here across the process, so the first nextId gives 1001 and the next 1002.
     */
    private val ids = AtomicInteger(1000)

    fun nextId(): Int = ids.incrementAndGet()

    fun builder(context: Context, channelId: String, channelName: String, title: String, text: String): NotificationCompat.Builder {
        // Channels exist only from Android 8; on older versions the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT))
        }
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
    }

    /** A tap starts [intent]. */
    fun tapIntent(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    fun post(context: Context, id: Int, notification: Notification) {
        context.getSystemService(NotificationManager::class.java).notify(id, notification)
    }
}
