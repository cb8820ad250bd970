package navigationscreens

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.TrickCategory
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the mastery screen: the category whose done tricks are repeated, and where from. */
@Parcelize
data class MasteryInitParams(
    val source: Source,
    val category: TrickCategory,
) : InitParams
