package routes

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.DetailedTrickEntity
import kotlinx.parcelize.Parcelize

/** Opens the trick detail of [trickId], with the [trick] already loaded if there is one. */
@Parcelize
data class TrickRoute(
    val trickId: Long,
    val screen: Source,
    val trick: DetailedTrickEntity?,
) : destination.Destination
