package x7

import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper

/** Place types and their names in the form's dropdown; shops are not created here. */
class PlaceTypeStringMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    val types = listOf(PlaceType.PLACE_TO_SKATE, PlaceType.SLALOM, PlaceType.FIGURES, PlaceType.HOCKEY, PlaceType.ROLLER_DROME, PlaceType.STAIRS)

    fun toName(type: PlaceType): String = resourceWrapper.getString(
        when (type) {
            PlaceType.SLALOM -> R.string.place_type_slalom
            PlaceType.FIGURES -> R.string.place_type_figures
            PlaceType.HOCKEY -> R.string.place_type_hockey
            PlaceType.PLACE_TO_SKATE -> R.string.place_type_place_to_skate
            PlaceType.ROLLER_DROME -> R.string.place_type_roller_drome
            PlaceType.ROLLER_SHOP -> R.string.place_type_roller_shop
            PlaceType.STAIRS -> R.string.place_type_stairs
            PlaceType.UNKNOWN -> R.string.place_type_unknown
        }
    )

    /** The type of a dropdown name; an unknown name gives UNKNOWN. */
    fun toPlaceType(name: String): PlaceType = PlaceType.values().firstOrNull { toName(it) == name } ?: PlaceType.UNKNOWN
}
