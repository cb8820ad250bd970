package args

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the full-screen player: the video and the second to start at. */
@Parcelize
data class YouTubeParams(val videoId: String, val startSeconds: Float?) : InitParams
