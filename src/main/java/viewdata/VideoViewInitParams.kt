package viewdata

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the video screen: a user's video of a trick. */
@Parcelize
data class VideoViewInitParams(val trickId: Long, val videoId: String) : InitParams
