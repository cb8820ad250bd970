package routes

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.DetailedTrickEntity
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of trick detail; [cachedTrick] is shown while the trick loads. */
@Parcelize
data class TrickDetailRoute(
    val trickId: Long,
    val source: Source,
    val cachedTrick: DetailedTrickEntity?,
) : InitParams {

    constructor(trick: DetailedTrickEntity, source: Source) : this(trick.id, source, trick)
}
