package screenparams

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the three-word explanation sheet: the request its confirmation answers. */
@Parcelize
data class ThreeWordsExplanationParams(val requestCode: Int) : InitParams
