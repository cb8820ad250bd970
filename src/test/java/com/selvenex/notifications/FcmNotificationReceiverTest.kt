/*
 * Checks how the push-message service turns an incoming message into a system notification.
 * deliver builds a messaging intent with string extras, creates and starts the service through
 * Robolectric, and drains the main looper until the service stops itself or ten seconds pass. The
 * tests then read the posted notifications from the NotificationManager shadow, covering a known
 * type with a link, one without a link, and an unknown type.
 */
package com.selvenex.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.selvenex.yury.rollertutor.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmNotificationReceiverTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shadow of the app's NotificationManager, which keeps every notification posted during the
     * test.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Delivers a message as the messaging stand-in does and runs until the service has handled it. */
    private fun deliver(vararg data: Pair<String, String>) {
        // Each pair becomes a string extra on an intent with the messaging event action.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").apply { data.forEach { (k, v) -> putExtra(k, v) } }
        // create and then startCommand with flags 0 and start id 1 hand the intent to the service
        // as a start request.
        val controller = Robolectric.buildService(FcmNotificationReceiver::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends when the service calls stopSelf or after ten seconds; a timeout does not
        // fail here, so a slow service shows up as a missing notification in the assertions.
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aKnownTypePostsItsNotificationOnItsChannelOpeningTheLink() {
        deliver(
            "type" to "tricks",
            "payload" to """{"title":"New trick","text":"Try the cross step","link":"rollertutor://trick/101"}""",
        )

        // single() fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals("New trick", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Try the cross step", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("tricks", posted.channelId)
        // savedIntent is the intent wrapped in the notification's content PendingIntent, the one a
        // tap would fire.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("rollertutor://trick/101", tap.dataString)
    }

    @Test
    fun aMessageWithoutALinkOpensTheApp() {
        deliver("type" to "tricks", "payload" to """{"title":"New trick","text":"Try the cross step"}""")

        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        // With no link in the payload, the tap intent names the splash activity by component
        // instead of carrying a VIEW action.
        assertEquals(SplashScreen::class.java.name, tap.component!!.className)
    }

    @Test
    fun anUnknownTypePostsNothing() {
        deliver("type" to "coupon", "payload" to """{"title":"Sale","text":"Half price"}""")

        // An unrecognised type must post nothing at all, not even a generic notification.
        assertEquals(0, notifications.allNotifications.size)
    }
}
