package mappers

import android.content.Context
import javax.inject.Inject
import notifications.LinkNotificationHandler
import notifications.NotificationHandler
import notifications.NotificationType

/** The handler that shows a push message of [NotificationType]; none for an unknown type. */
class NotificationMapper @Inject constructor(private val context: Context) {

    fun map(type: NotificationType?): NotificationHandler? = type?.let { LinkNotificationHandler(context, it) }
}
