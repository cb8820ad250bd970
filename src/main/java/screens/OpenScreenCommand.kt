package screens

import com.selvenex.domain.model.analytics.Source
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the Pro screen, with the place it was opened from and whether a pro sheet opened it. */
@Parcelize
data class OpenScreenCommand(
    val source: Source,
    val fromDialog: Boolean = false,
) : InitParams
