/*
 * Fills a CreatePlaceUiModel for a coordinate from fixed limits, a string resource and the place
 * type mapper's names.
 */
package w7

import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.yury.rollertutor.R
import common.Notificator
import javax.inject.Inject
import resources.ResourceWrapper
import x7.PlaceTypeStringMapper
import y7.CreatePlaceUiModel

/** The empty create place form at a coordinate. */
class CreatePlaceUiModelFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val placeTypeStringMapper: PlaceTypeStringMapper,
    private val notificator: Notificator,
) {

    /**
     * The type list is the mapper's types turned into names in the same order, the preselected
     * type is the name of PLACE_TO_SKATE, and the hint lambda shows its message only when invoked.
     */
    fun create(coordinate: Coordinate) = CreatePlaceUiModel(
        titleMaxLength = TITLE_MAX_LENGTH,
        descriptionMaxLength = DESCRIPTION_MAX_LENGTH,
        changeAddressButtonText = resourceWrapper.getString(R.string.create_place_choose_point),
        placeTypes = placeTypeStringMapper.types.map(placeTypeStringMapper::toName),
        placeType = placeTypeStringMapper.toName(PlaceType.PLACE_TO_SKATE),
        coordinate = coordinate,
        mapZoom = MAP_ZOOM,
        typeHintAction = { notificator.show(R.string.create_place_type_hint) },
    )

    companion object {
        // These limits are public and readable outside this class; the zoom stays private.
        const val TITLE_MAX_LENGTH = 40
        const val DESCRIPTION_MAX_LENGTH = 300
        private const val MAP_ZOOM = 13f
    }
}
