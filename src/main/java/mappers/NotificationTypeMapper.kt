package mappers

import com.google.gson.JsonObject
import javax.inject.Inject
import logging.Logger
import notifications.NotificationType

/** The push message's `type`, or null (logged) for a message of no known type. */
class NotificationTypeMapper @Inject constructor() {

    fun map(rootObject: JsonObject?): NotificationType? {
        val key = rootObject?.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        return NotificationType.values().firstOrNull { it.key == key }
            ?: null.also { Logger.tag("NotificationReceiver").log("Unknown notification type ignored: $key") }
    }
}
