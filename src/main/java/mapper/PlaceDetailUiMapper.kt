/*
 * Builds the place detail screen model from a PlaceModel, naming the category through the place
 * type string mapper.
 */
package mapper

import com.selvenex.domain.model.maps.PlaceModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import model.PlaceDetailUiModel
import model.ShortInfoUiModel
import uimodel.PlaceUiModel
import usecases.AdUnitUseCase
import x7.PlaceTypeStringMapper

/** A place for the detail screen; the ad slot only when ads are visible. */
class PlaceDetailUiMapper @Inject constructor(
    private val placeTypeStringMapper: PlaceTypeStringMapper,
    private val adUnitUseCase: AdUnitUseCase,
) {

    /**
     * The title serves as both the short info title and the detail name. The address line is just
     * the coordinate's own text, with no lookup. The marker uses the same colour as the legend's
     * place entries.
     */
    fun map(place: PlaceModel, adsVisible: Boolean): PlaceUiModel = PlaceUiModel(
        coordinate = place.coordinate,
        shortInfo = ShortInfoUiModel(place.title, place.description),
        details = PlaceDetailUiModel(
            name = place.title,
            category = placeTypeStringMapper.toName(place.placeType),
            address = place.coordinate.toString(),
            location = place.coordinate,
            zoom = PLACE_ZOOM,
            markerBackgroundRes = R.color.marker_place,
            adId = if (adsVisible) adUnitUseCase.getPlaceAdUnit() else null,
        ),
    )

    private companion object {
        // Map zoom the detail opens at, the same value the shop detail uses.
        const val PLACE_ZOOM = 15f
    }
}
