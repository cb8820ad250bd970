/*
 * Holds and supplies the two string resource ids of the user-videos info. The ids are not turned
 * into text here.
 */
package factory

import androidx.annotation.StringRes
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject

/** What the one-time user-videos info says. */
data class UserVideosInfo(@StringRes val title: Int, @StringRes val text: Int)

class UserVideosInfoFactory @Inject constructor() {

    fun create(): UserVideosInfo = UserVideosInfo(R.string.feed_user_videos_title, R.string.feed_user_videos_text)
}
