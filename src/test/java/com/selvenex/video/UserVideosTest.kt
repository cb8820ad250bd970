/*
 * Drives the user-video flows under Robolectric: publishing a recorded clip through the publish
 * screen, enqueueing an over-long clip straight on the upload worker, and playing a stored record
 * on the video screen. The upload tests first register a fake camera file through cameraVideo, so
 * the platform's metadata reader knows its duration and a frame. They then poll
 * waitForNotification until background work posts a notification with the expected title, and read
 * the Firebase database node userVideos/<id> to check what was recorded. The player test must
 * close its screen before it returns.
 */
package com.selvenex.video

import android.app.Application
import android.app.NotificationManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.video.create.publish.PublishVideoActivity
import com.selvenex.video.view.view.VideoViewActivity
import com.selvenex.workers.videoupload.VideoUploadWorker
import com.selvenex.yury.rollertutor.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import publishdata.PublishVideoInitParams
import viewdata.VideoViewInitParams

@RunWith(RobolectricTestRunner::class)
class UserVideosTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shadow of the platform notification manager; waitForNotification reads every posted
     * notification from it.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** A recorded video of [durationMs] with one frame, as the platform's metadata reader sees it. */
    private fun cameraVideo(durationMs: Long): String {
        // Writes 2048 bytes; the publish test checks that the uploaded file has exactly this
        // length, so the two numbers must change together.
        val file = File(app.filesDir, "camera-$durationMs.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val source = DataSource.toDataSource(file.path)
        // The shadow reader answers only for sources registered here, keyed by the file path, and
        // the duration goes in as milliseconds text: 30_000 becomes "30000", which the publish
        // test expects back as the recorded duration.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        // A frame at time 0 gives the clip a picture to extract; the publish test expects a
        // thumb_*.jpg to be recorded.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888))
        return Uri.fromFile(file).toString()
    }

    /**
     * Polls for up to 20 s, idling the main looper each round so posted callbacks run, and returns
     * the first notification whose EXTRA_TITLE equals [title]; on timeout it fails and lists every
     * title seen.
     */
    private fun waitForNotification(title: String): android.app.Notification {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            notifications.allNotifications.firstOrNull { it.extras.getString(NotificationCompat.EXTRA_TITLE) == title }?.let { return it }
            // The upload runs on other threads, so real time has to pass between looper idles.
            Thread.sleep(20)
        }
        error("No notification '$title': ${notifications.allNotifications.map { it.extras.getString(NotificationCompat.EXTRA_TITLE) }}")
    }

    @Test
    fun publishUploadsTheVideoAndItsThumbnailAndRecordsIt() {
        // The 101 given here reappears below as the userVideos/101 node and the user_videos/101/
        // path segment.
        val params = PublishVideoInitParams(101, TrickCategory.SLALOM, cameraVideo(30_000), videoFromCamera = true)
        val activity = Robolectric.buildActivity(PublishVideoActivity::class.java, PublishVideoActivity.createIntent(app, params)).setup().get()

        activity.findViewById<Button>(R.id.publish_video_button).performClick()
        // The screen closes as soon as publish is tapped; the upload's outcome only shows up later
        // as a notification.
        assertTrue(activity.isFinishing)

        val submitted = waitForNotification(app.getString(R.string.notification_title_video_submitted))
        assertEquals(app.getString(R.string.notification_content_video_submitted), submitted.extras.getString(NotificationCompat.EXTRA_TEXT))
        val videos = FirebaseDatabase.getInstance().getReference("userVideos/101").get().result.children.toList()
        // single() fails if the publish wrote no record or more than one.
        val record = videos.single()
        val url = record.child("url").value as String
        val thumbnail = record.child("thumbnailUrl").value as String
        assertTrue(url, url.contains("user_videos/101/") && url.endsWith(".mp4"))
        assertTrue(thumbnail, thumbnail.contains("user_videos/101/thumb_") && thumbnail.endsWith(".jpg"))
        // The url is a file URI, so its path is checked on disk; 2048 matches the bytes
        // cameraVideo wrote.
        assertEquals(2048L, File(Uri.parse(url).path!!).length())
        assertEquals(30_000L, (record.child("duration").value as Number).toLong())
    }

    @Test
    fun aVideoOverSixtySecondsFailsWithTheDurationNotification() {
        // 75 000 ms is over the sixty seconds the test name gives, so the upload is expected to be
        // refused; the publish screen is skipped entirely.
        VideoUploadWorker.enqueue(app, 102, TrickCategory.SLIDES, cameraVideo(75_000), true)

        val failed = waitForNotification(app.getString(R.string.notification_title_video_upload_fail))
        assertEquals(app.getString(R.string.video_duration_error), failed.extras.getString(NotificationCompat.EXTRA_TEXT))
        // A null value at userVideos/102 means the failed upload recorded nothing.
        assertEquals(null, FirebaseDatabase.getInstance().getReference("userVideos/102").get().result.value)
    }

    @Test
    fun videoScreenPlaysTheRecordedVideo() {
        // The URL points at a file that does not exist; only the player's play-when-ready state is
        // checked, not actual playback.
        FirebaseDatabase.getInstance().getReference("userVideos/103/v1").setValue(mapOf("url" to "file:///nowhere/v1.mp4"))
        val intent = VideoViewActivity.createIntent(app, VideoViewInitParams(103, "v1"))
        val controller = Robolectric.buildActivity(VideoViewActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // Searches the whole decor view for the player; the cast throws if none is found.
        val playerView = find(controller.get().window.decorView) { it is StyledPlayerView } as StyledPlayerView
        // Pausing the screen must clear playWhenReady and resuming must set it again; idling after
        // each step lets the lifecycle callbacks run.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, playerView.player!!.playWhenReady)
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, playerView.player!!.playWhenReady)
        // The player is released with the screen, so that its threads leave the later tests' main looper alone.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first view, the root included, for which [match] is
     * true, or null if none matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
