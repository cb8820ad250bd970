package notifications

import androidx.annotation.StringRes
import com.selvenex.yury.rollertutor.R

/** The kinds of push message the app shows, by the message's `type`; each posts on its own channel. */
enum class NotificationType(val key: String, val channelId: String, @StringRes val channelName: Int) {
    TRICKS("tricks", "tricks", R.string.channel_tricks),
    MODERATION("moderation", "moderation", R.string.channel_moderation),
}
