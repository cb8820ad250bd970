package navigation

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.selvenex.yury.rollertutor.R
import localserver.LocalServer
import com.selvenex.domain.model.maps.Coordinate
import javax.inject.Inject
import javax.inject.Singleton

/** Opens other apps with plain intents, from the activity in front. */
@Singleton
class ExternalRouter @Inject constructor(
    private val context: Context,
    private val router: Router,
) {

    /** Asks the user to rate the app, in the rate sheet. */
    fun rateApp() = router.showRateDialog()

    /** Opens the app's page in the store. */
    fun openStorePage() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
    }

    /** Opens the city's weather page; its base URL is a setting. */
    fun openWeatherForCity(cityName: String) {
        val port = LocalServer.start(context.resources.getInteger(R.integer.local_server_port))
        openLink(context.getString(R.string.weather_page_base_url, port) + Uri.encode(cityName))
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

    /** Sends [message] through WhatsApp's send intent, [uri] being the chat link. */
    fun writeToWhatsApp(message: String, uri: String) {
        val intent = Intent(Intent.ACTION_SEND).setDataAndType(Uri.parse(uri), "text/plain").setPackage("com.whatsapp")
        start(intent.putExtra(Intent.EXTRA_TEXT, message))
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

    /** Opens a map app at [coordinate], labelled [addressName]. */
    fun showOnMap(addressName: String, coordinate: Coordinate) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${coordinate.lat},${coordinate.lng}(${Uri.encode(addressName)})")))
    }

    /** Opens a map app with the route to [coordinate]. */
    fun openRoute(title: String, coordinate: Coordinate) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${coordinate.lat},${coordinate.lng}")).putExtra(Intent.EXTRA_TITLE, title))
    }

    /** Offers [text] to the apps that share text. */
    fun share(text: String) = shareLink(text)

    fun showAddress(text: String) = shareLink(text)

    fun openUrl(url: String) = openLink(url)

    /** Searches the web for [query]. */
    fun search(query: String) {
        start(Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query))
    }
}
