package screenparams

import com.selvenex.domain.model.trick.TrickCategory
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the recommendations of [category]; [isStandalone] when it has its own activity. */
@Parcelize
data class PredictionListParams(
    val category: TrickCategory,
    val isStandalone: Boolean,
) : InitParams
