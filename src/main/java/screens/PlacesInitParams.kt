package screens

import com.selvenex.domain.model.maps.Coordinate
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the places map: its title and the coordinate it opens at. */
@Parcelize
data class PlacesInitParams(val title: String, val mode: Coordinate) : InitParams
