package initparams

import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.maps.Coordinate
import kotlinx.parcelize.Parcelize

/** Launch parameters of the address select map: what to pick, and where to start. */
@Parcelize
data class MapInitParams(
    val limit: AddressLimit,
    val coordinate: Coordinate?,
) : InitParams
