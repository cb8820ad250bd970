package params

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the lists pro sheet: whether the user has pro. */
@Parcelize
data class ListsProDialogParams(private val pro: Boolean) : InitParams {

    fun isPro(): Boolean = pro
}
