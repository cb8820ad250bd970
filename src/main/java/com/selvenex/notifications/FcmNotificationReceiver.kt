/*
 * Receives Firebase push messages and routes them to notification handlers. The message's data map
 * becomes a Gson JSON tree. A type mapper reads that tree, the notification mapper picks a handler
 * for the result, and the handler gets the nested payload object. Any exception during handling is
 * logged and not rethrown.
 */
package com.selvenex.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import di.AndroidInjection
import javax.inject.Inject
import logging.Logger
import mappers.NotificationMapper
import mappers.NotificationTypeMapper

class FcmNotificationReceiver : FirebaseMessagingService() {

    @Inject
    lateinit var typeMapper: NotificationTypeMapper

    @Inject
    lateinit var notificationMapper: NotificationMapper

    /**
     * The payload may arrive as a nested object or as a JSON string; a string is parsed a second
     * time, so the string {"id":1} becomes an object whose id is 1.
     */
    private fun extractPayload(rootObject: JsonObject?): JsonObject? {
        rootObject ?: return null
        val payloadElement = rootObject.get("payload")
        return when {
            payloadElement.isJsonObject -> payloadElement.asJsonObject
            payloadElement.isJsonPrimitive -> JsonParser().parse(rootObject.get("payload").asString).asJsonObject
            else -> null
        }
    }

    private fun handleRemoteMessage(message: RemoteMessage) {
        val rootObject = toJsonObject(message.data)
        val payloadObject = extractPayload(rootObject)
        val mappedNotificationObject = typeMapper.map(rootObject)
        Logger.tag("NotificationReceiver").log("Push content: $rootObject")

        // Nothing is handled when the mapper returns null or no payload could be extracted.
        notificationMapper.map(mappedNotificationObject)?.handle(payloadObject ?: return)
    }

    private fun toJsonObject(map: Map<*, *>?): JsonObject? {
        map ?: return null
        return Gson().toJsonTree(map).asJsonObject
    }

    override fun onCreate() {
        // Sets the lateinit mappers that handleRemoteMessage reads.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val logger = Logger.tag("NotificationReceiver")
        logger.log(message.toString())
        try {
            handleRemoteMessage(message)
        } catch (e: Exception) {
            Logger.error("Failed to show notification: $e")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
