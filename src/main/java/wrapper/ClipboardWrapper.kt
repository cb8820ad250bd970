package wrapper

import android.content.ClipboardManager
import android.content.Context
import javax.inject.Inject

/** The clipboard's text for presenters, which hold no context. */
class ClipboardWrapper @Inject constructor(private val context: Context) {

    /** The first clip's text, or null when the clipboard holds none. */
    fun getClipboardText(): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
    }
}
