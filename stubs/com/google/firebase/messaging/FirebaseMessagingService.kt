// Stand-in for Firebase Cloud Messaging: the receiving service. No push server reaches this
// machine; starting the service with an intent whose extras hold the message data delivers that
// data to onMessageReceived on a background thread, as the real service does.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.util.concurrent.Executors

abstract class FirebaseMessagingService : Service() {

    private val worker = Executors.newSingleThreadExecutor()

    open fun onMessageReceived(message: RemoteMessage) = Unit

    open fun onNewToken(token: String) = Unit

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        val data = extras?.keySet().orEmpty().mapNotNull { key -> extras?.getString(key)?.let { key to it } }.toMap()
        worker.execute {
            if (data.isNotEmpty()) onMessageReceived(RemoteMessage(data))
            Handler(Looper.getMainLooper()).post { stopSelf(startId) }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        worker.shutdown()
        super.onDestroy()
    }
}
