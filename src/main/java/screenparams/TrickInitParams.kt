package screenparams

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the pro-locked trick sheet: the trick it shows. */
@Parcelize
data class TrickInitParams(val trickId: Long) : InitParams
