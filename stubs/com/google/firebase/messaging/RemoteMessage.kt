// Stand-in for Firebase Cloud Messaging: a received message and its key-value data.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>) {
    override fun toString(): String = "RemoteMessage { data = $data }"
}
