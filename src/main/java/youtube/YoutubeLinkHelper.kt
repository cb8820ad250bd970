package youtube

import android.net.Uri
import javax.inject.Inject

/** Tells a YouTube video link from other text. */
class YoutubeLinkHelper @Inject constructor() {

    fun isYoutubeLink(url: String): Boolean {
        val host = Uri.parse(url.trim()).host ?: return false
        return host == "youtu.be" || host == "youtube.com" || host.endsWith(".youtube.com")
    }
}
