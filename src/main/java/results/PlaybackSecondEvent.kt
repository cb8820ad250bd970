package results

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The playback second the full-screen player reached, handed back to the screen that opened it. */
@Parcelize
data class PlaybackSecondEvent(val position: Float) : Parcelable
