package destination

import com.selvenex.domain.model.analytics.Source
import params.TrickListMode

/** Launch parameters of the trick list, with the place it was opened from. */
data class TrickListArgs(val type: TrickListMode, val source: Source)
