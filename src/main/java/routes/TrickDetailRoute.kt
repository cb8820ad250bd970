package routes

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.VideoProgress
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of trick detail; [cachedTrick] is shown while the trick loads, [videoProgress]
 * resumes a video where it was left. */
@Parcelize
data class TrickDetailRoute(
    val trickId: Long,
    val source: Source,
    val cachedTrick: DetailedTrickEntity? = null,
    val videoProgress: VideoProgress? = null,
) : InitParams {

    constructor(trick: DetailedTrickEntity, source: Source) : this(trick.id, source, trick)
}
