/*
 * Builds the shops section from resource title and add-shop text around the given widgets.
 */
package factories

import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper
import uimodels.PlacesSectionUiModel
import widgets.BaseWidget

/** The roller shops section. */
class DashboardShopsUiModelFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    /**
     * The widgets are passed through as they are, so an empty list still gives a titled section.
     */
    fun createModel(widgets: List<BaseWidget>): PlacesSectionUiModel =
        PlacesSectionUiModel(
            resourceWrapper.getString(R.string.maps_shops_title),
            resourceWrapper.getString(R.string.maps_add_shop),
            widgets,
        )
}
