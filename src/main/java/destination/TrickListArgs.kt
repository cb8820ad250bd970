package destination

import com.selvenex.domain.model.analytics.Source
import initparams.InitParams
import kotlinx.parcelize.Parcelize
import params.TrickListMode

/** Launch parameters of the trick list, with the place it was opened from. */
@Parcelize
data class TrickListArgs(private val filter: TrickListMode, private val entryPoint: Source) : InitParams {
    fun mode() = filter
    fun source() = entryPoint
}
