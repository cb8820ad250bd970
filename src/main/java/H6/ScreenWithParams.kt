package H6

import com.selvenex.domain.model.analytics.Source
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the progress screen, with the place it was opened from. */
@Parcelize
data class ScreenWithParams(
    val params: ScreenParams,
    val source: Source,
) : InitParams
