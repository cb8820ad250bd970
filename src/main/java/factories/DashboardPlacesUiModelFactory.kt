/*
 * Builds the places section from resource title and add-place text around the given widgets.
 */
package factories

import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper
import uimodels.PlacesSectionUiModel
import widgets.BaseWidget

/** The nearby places section. */
class DashboardPlacesUiModelFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    /**
     * The widgets are passed through as they are, so an empty list still gives a titled section.
     */
    fun createModel(widgets: List<BaseWidget>): PlacesSectionUiModel =
        PlacesSectionUiModel(
            resourceWrapper.getString(R.string.maps_places_title),
            resourceWrapper.getString(R.string.maps_add_place),
            widgets,
        )
}
