package wc

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.maps.Coordinate
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the create place screen. */
@Parcelize
data class CreatePlaceInitParams(
    val coordinate: Coordinate,
    val source: Source,
) : InitParams
