/*
 * Builds the two text-plus-action card states of the places map from string resources.
 */
package factories

import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import placesinfo.CityInfoState
import resources.ResourceWrapper

/** The card states of the places map without place cards. */
class CityInfoStateFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    /**
     * Used when no places are listed: an empty-area message with an add-place action.
     */
    fun createEmptyState() = CityInfoState(
        resourceWrapper.getString(R.string.places_map_empty),
        resourceWrapper.getString(R.string.places_map_add_place),
    )

    /**
     * Same shape, with a zoom-limit message and a zoom-in action.
     */
    fun createZoomLimitState() = CityInfoState(
        resourceWrapper.getString(R.string.places_map_zoom_limit),
        resourceWrapper.getString(R.string.places_map_zoom_in),
    )
}
