package routes

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.TrickCategory
import destination.Destination
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the trick list of [category], filtered by [tagIds]. */
@Parcelize
data class TrickCategoryRoute(
    val category: TrickCategory,
    val tagIds: List<String>,
    val screenPath: Source,
) : Destination, InitParams {

    constructor(category: TrickCategory, screenPath: Source) : this(category, emptyList(), screenPath)
}
