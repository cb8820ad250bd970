package notifications

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject

/** Shows one push message. */
fun interface NotificationHandler {
    fun handle(payload: JsonObject)
}

/**
 * Posts the payload's `title` and `text` on the channel of [type]; a tap opens the payload's `link`
 * (one of the app's links) through the link entry, or the app when there is none.
 */
class LinkNotificationHandler(private val context: Context, private val type: NotificationType) : NotificationHandler {

    override fun handle(payload: JsonObject) {
        val link = payload.get("link")?.asString
        val tap = (if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName)
            else context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = AppNotifications.builder(
            context,
            type.channelId,
            context.getString(type.channelName),
            payload.get("title")?.asString.orEmpty(),
            payload.get("text")?.asString.orEmpty(),
        ).setContentIntent(AppNotifications.tapIntent(context, tap)).build()
        AppNotifications.post(context, AppNotifications.nextId(), notification)
    }
}
