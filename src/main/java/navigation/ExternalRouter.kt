package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/** Opens other apps with plain intents, from the activity in front. */
@Singleton
class ExternalRouter @Inject constructor(
    private val context: Context,
    private val router: Router,
) {

    /** Opens the app's page in the store. */
    fun rateApp() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
    }

    /** No weather page to open in the build: the tap is only logged. */
    fun openWeatherForCity(cityName: String) {
        Timber.d("No weather page in the build for $cityName")
    }

    fun openLink(link: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /** Opens the app's notification settings; the result comes back under [requestCode]. */
    fun requestPermission(requestCode: Int) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        val activity = router.currentActivity ?: return start(intent)
        activity.startActivityForResult(intent, requestCode)
    }

    fun openNotificationSettings(requestCode: Int) = requestPermission(requestCode)

    /** Offers [link] to the apps that share text. */
    fun shareLink(link: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        start(Intent.createChooser(intent, null))
    }

    /** Opens [uri] with [message] as the text to send. */
    fun writeMessage(message: String, uri: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtra(Intent.EXTRA_TEXT, message))
    }

    private fun start(intent: Intent) {
        val activity = router.currentActivity
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Opens a mail app with a message to [to]. */
    fun sendEmail(to: String, subject: String, body: String) {
        start(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
        )
    }

    /** Opens a mail app with a message to [to]. */
    fun sendEmail(to: String) {
        start(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to")))
    }
}
