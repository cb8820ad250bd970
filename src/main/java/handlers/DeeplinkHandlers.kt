package handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.TaskStackBuilder
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import logging.Logger
import router.DeeplinkRouter

/** One kind of incoming link: handles [uri] and answers true, or answers false for a link not its kind. */
interface DeeplinkHandler {
    fun handle(context: Context, uri: Uri): Boolean
}

/** Hands the activity's link to the first handler that takes it; a link none takes is logged. */
class DeeplinkRouterImpl(private vararg val handlers: DeeplinkHandler) : DeeplinkRouter {

    override fun route(activity: Activity) {
        val uri = activity.intent?.data ?: return
        if (handlers.none { it.handle(activity, uri) }) Logger.log("No handler for link $uri")
    }
}

/**
 * The app's own links (scheme `rollertutor`): each goes to the `@DeepLink` module of its pattern,
 * whose `defaultIntent(context, extras)` builds the screens to open; extras hold the pattern's
 * parameters, the link's query parameters and `deep_link_uri`, as DeepLinkDispatch passes them. A
 * module that returns null (a bad or missing id) opens nothing.
 */
class SchemeDeeplinkHandler : DeeplinkHandler {

    override fun handle(context: Context, uri: Uri): Boolean {
        if (uri.scheme != SCHEME) return false
        val segments = listOfNotNull(uri.host) + uri.pathSegments
        for ((pattern, module) in MODULES) {
            val parts = pattern.removePrefix("$SCHEME://").split('/')
            if (parts.size != segments.size) continue
            val extras = Bundle()
            val matches = parts.zip(segments).all { (part, segment) ->
                if (part.startsWith("{")) true.also { extras.putString(part.trim('{', '}'), segment) } else part == segment
            }
            if (!matches) continue
            uri.queryParameterNames.forEach { extras.putString(it, uri.getQueryParameter(it)) }
            extras.putString("deep_link_uri", uri.toString())
            val builder = Class.forName(module).getMethod("defaultIntent", Context::class.java, Bundle::class.java)
                .invoke(null, context, extras) as TaskStackBuilder?
            builder?.startActivities()
            return true
        }
        return false
    }

    private companion object {
        const val SCHEME = "rollertutor"
        const val MODULES_PACKAGE = "com.selvenex.yury.rollertutor.deeplinks."

        /** The `@DeepLink` patterns of the modules; the longer trick pattern before the shorter. */
        val MODULES = listOf(
            "rollertutor://article/{id}" to MODULES_PACKAGE + "ArticleDetailDeeplinkModule",
            "rollertutor://place/{id}" to MODULES_PACKAGE + "PlaceDetailDeeplinkModule",
            "rollertutor://trick/{id}/video/{video_id}" to MODULES_PACKAGE + "TrickUserVideoDeeplinkModule",
            "rollertutor://trick/{id}" to MODULES_PACKAGE + "TrickDetailDeeplinkModule",
            "rollertutor://trick-list/{category}" to MODULES_PACKAGE + "TrickListDeeplinkModule",
        )
    }
}

/**
 * The share links the app creates (the short-link service's `/l/<id>` links): the service gives the
 * app's link it stands for, which then opens as that link does. The lookup runs off the main thread.
 */
class ShareDeeplinkHandler(private val next: DeeplinkHandler = SchemeDeeplinkHandler()) : DeeplinkHandler {

    override fun handle(context: Context, uri: Uri): Boolean {
        if (uri.scheme != "http" && uri.scheme != "https" || uri.pathSegments.firstOrNull() != "l") return false
        val appContext = context.applicationContext
        Thread {
            try {
                val connection = URL(uri.toString()).openConnection() as HttpURLConnection
                val link = connection.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject.get("link").asString }
                Handler(Looper.getMainLooper()).post { next.handle(appContext, Uri.parse(link)) }
            } catch (e: Exception) {
                Logger.e(e, "Share link $uri not resolved")
            }
        }.start()
        return true
    }
}

/** A link in the long share form, carrying the app's link as its `link` parameter: opens that link. */
class RollerSchoolDeeplinkHandler(private val next: DeeplinkHandler = SchemeDeeplinkHandler()) : DeeplinkHandler {

    override fun handle(context: Context, uri: Uri): Boolean {
        val link = if (uri.isHierarchical) uri.getQueryParameter("link") else null
        return link != null && next.handle(context, Uri.parse(link))
    }
}

/** Any other web link opens in the browser. */
class WebDeeplinkHandler : DeeplinkHandler {

    override fun handle(context: Context, uri: Uri): Boolean {
        if (uri.scheme != "http" && uri.scheme != "https") return false
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
        return true
    }
}
