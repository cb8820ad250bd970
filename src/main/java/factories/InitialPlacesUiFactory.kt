package factories

import com.selvenex.domain.model.maps.Coordinate
import javax.inject.Inject
import navigation.Router
import placesmodel.PlacesMapUiModel

/** The places map at its start: centred on the coordinate it was opened with; the legend button opens the legend. */
class InitialPlacesUiFactory @Inject constructor(
    private val router: Router,
) {

    fun create(title: String, mode: Coordinate) = PlacesMapUiModel(
        title = title,
        center = mode,
        zoom = START_ZOOM,
        onLegendClick = { router.openLegend() },
    )

    private companion object {
        const val START_ZOOM = 13f
    }
}
