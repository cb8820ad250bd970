/*
 * Builds and posts the mastery reminder inside a Completable, so nothing is shown until a caller
 * subscribes, and then on whichever thread runs the subscription. The channel is created first,
 * then an intent to the main screen's MASTERY tab is wrapped as the tap, and the notification is
 * posted under a fixed id.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.selvenex.domain.model.main.MainTab
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import io.reactivex.Completable
import mainscreen.MainScreenArgs
import navigation.Router

/**
 * Posts the mastery reminder: title, text and the number of tricks to repeat; a tap opens the app
 * on the MASTERY tab. The image is not loaded, as nothing here fetches an outside address.
 */
class MasteryNotifier(
    private val context: Context,
    router: Router,
) {

    fun show(title: String, description: String, @Suppress("UNUSED_PARAMETER") imageUrl: String, count: Int): Completable =
        Completable.fromAction {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.channel_mastery), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            // NEW_TASK with CLEAR_TASK drops whatever task the app had, so a tap starts the main
            // screen afresh on that tab.
            val intent = MainActivity.createIntent(context, MainScreenArgs(MainTab.MASTERY))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tab_mastery)
                .setContentTitle(title)
                .setContentText(description)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .build()
            manager.notify(NOTIFICATION_ID, notification)
        }

    companion object {
        const val CHANNEL_ID = "mastery"
        /**
         * A fixed id means a new reminder replaces one still shown, and the same request code with
         * FLAG_UPDATE_CURRENT updates that tap intent instead of making another.
         */
        const val NOTIFICATION_ID = 1001
    }
}
