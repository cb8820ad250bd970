package H6

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a screen opened through [ScreenWithParams] shows. */
sealed class ScreenParams : Parcelable {

    /** The done-tricks progress of the user [userId]. */
    @Parcelize
    data class Progress(val userId: String?) : ScreenParams()
}
