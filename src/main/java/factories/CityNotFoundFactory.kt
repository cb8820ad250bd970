/*
 * Builds the two stubs shown when no city is set. Both share the title and the choose-city
 * secondary text, and differ in their message and primary text.
 */
package factories

import citymodel.CityNotSetUiModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper

/** The "city not set" stubs: without the location permission, and after a failed location lookup. */
class CityNotFoundFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    /**
     * The primary text asks for the location permission.
     */
    fun createNoPermissionModel(): CityNotSetUiModel =
        CityNotSetUiModel(
            title = resourceWrapper.getString(R.string.maps_city_not_set_title),
            message = resourceWrapper.getString(R.string.maps_city_not_set_message),
            primaryText = resourceWrapper.getString(R.string.maps_grant_permission),
            secondaryText = resourceWrapper.getString(R.string.maps_choose_city),
        )

    /**
     * primaryText is null, so this stub offers only the choose-city action, with a location-error
     * message.
     */
    fun createLocationErrorModel(): CityNotSetUiModel =
        CityNotSetUiModel(
            title = resourceWrapper.getString(R.string.maps_city_not_set_title),
            message = resourceWrapper.getString(R.string.maps_location_error_message),
            primaryText = null,
            secondaryText = resourceWrapper.getString(R.string.maps_choose_city),
        )
}
