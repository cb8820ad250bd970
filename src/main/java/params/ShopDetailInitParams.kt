package params

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.maps.PlaceType
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the place and shop detail screens. */
@Parcelize
data class ShopDetailInitParams(
    val placeId: String,
    val source: Source,
    val placeType: PlaceType,
) : InitParams
