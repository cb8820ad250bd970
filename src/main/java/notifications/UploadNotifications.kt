/*
 * Builds the notifications of a video upload on one uploads channel: a running notification kept
 * under one id, a notice that the video was submitted, and a failure notice whose tap opens the
 * trick.
 */
package notifications

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.yury.rollertutor.R
import navigation.Router

private const val CHANNEL_UPLOADS = "uploads"

private fun uploads(context: Context, title: String, content: String) =
    AppNotifications.builder(context, CHANNEL_UPLOADS, context.getString(R.string.channel_uploads), title, content)

/** The ongoing notification of a running upload. */
class UploadNotification(private val context: Context, private val router: Router) {

    // Taken once per instance, so every notification this object builds can be posted under the
    // same id and replace the previous one.
    private val id = AppNotifications.nextId()

    fun notificationId(): Int = id

    // With max and progress at zero, progress true shows an indeterminate bar and false shows no
    // bar.
    fun build(title: String, content: String, ongoing: Boolean, progress: Boolean): Notification =
        uploads(context, title, content).setOngoing(ongoing).setProgress(0, 0, progress).build()
}

/** The video was uploaded and waits for review. */
class SubmittedNotification(private val context: Context, private val router: Router) {
    /**
     * A fresh id each time, so several submitted notices stack.
     */
    fun show(title: String, content: String) {
        AppNotifications.post(context, AppNotifications.nextId(), uploads(context, title, content).build())
    }
}

/** The upload failed; a tap opens the trick the video was for. */
class UploadFailureNotification(
    private val context: Context,
    private val router: Router,
    private val trickId: Long,
    private val trickCategory: TrickCategory,
) {
    fun show(title: String, content: String) {
        val tap = Intent(Intent.ACTION_VIEW, Uri.parse("rollertutor://trick/$trickId")).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = uploads(context, title, content).setContentIntent(AppNotifications.tapIntent(context, tap)).build()
        AppNotifications.post(context, AppNotifications.nextId(), notification)
    }
}
