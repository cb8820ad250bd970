/*
 * Subscribes to or unsubscribes from the tricks push topic according to the stored tricks setting,
 * so it is called again whenever that setting changes. The topic calls run in the background and
 * are not awaited here.
 */
package notifications

import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import repository.PreferenceRepository

/** Keeps the push topics in line with the user's notification settings. */
class NotificationTopicSubscriber @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {

    fun updateSubscriptions() {
        val messaging = FirebaseMessaging.getInstance()
        if (preferenceRepository.isTrickNotificationsEnabled()) {
            messaging.subscribeToTopic(TOPIC_TRICKS)
        } else {
            messaging.unsubscribeFromTopic(TOPIC_TRICKS)
        }
    }

    private companion object {
        const val TOPIC_TRICKS = "tricks"
    }
}
