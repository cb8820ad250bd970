package mapper

import com.selvenex.domain.model.maps.PlaceModel
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import model.PlaceDetailUiModel
import model.ShortInfoUiModel
import resources.ResourceWrapper
import uimodel.PlaceUiModel
import usecases.AdUnitUseCase

/** A place for the detail screen; the ad slot only when ads are visible. */
class PlaceDetailUiMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val adUnitUseCase: AdUnitUseCase,
) {

    fun map(place: PlaceModel, adsVisible: Boolean): PlaceUiModel = PlaceUiModel(
        coordinate = place.coordinate,
        shortInfo = ShortInfoUiModel(place.title, place.description),
        details = PlaceDetailUiModel(
            name = place.title,
            category = resourceWrapper.getString(typeName(place.placeType)),
            address = place.coordinate.toString(),
            location = place.coordinate,
            zoom = PLACE_ZOOM,
            markerBackgroundRes = R.color.marker_place,
            adId = if (adsVisible) adUnitUseCase.getPlaceAdUnit() else null,
        ),
    )

    private fun typeName(type: PlaceType): Int = when (type) {
        PlaceType.SLALOM -> R.string.place_type_slalom
        PlaceType.FIGURES -> R.string.place_type_figures
        PlaceType.HOCKEY -> R.string.place_type_hockey
        PlaceType.PLACE_TO_SKATE -> R.string.place_type_place_to_skate
        PlaceType.ROLLER_DROME -> R.string.place_type_roller_drome
        PlaceType.ROLLER_SHOP -> R.string.place_type_roller_shop
        PlaceType.STAIRS -> R.string.place_type_stairs
        PlaceType.UNKNOWN -> R.string.place_type_unknown
    }

    private companion object {
        const val PLACE_ZOOM = 15f
    }
}
