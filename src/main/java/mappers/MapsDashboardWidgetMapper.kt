package mappers

import javax.inject.Inject
import uimodels.MapsDashboardUiModel

/** The maps tab's sections in screen order: city, weather, ad, places, shops. */
class MapsDashboardWidgetMapper @Inject constructor() {

    fun map(uiModel: MapsDashboardUiModel): List<Any> =
        listOfNotNull(
            uiModel.locationInfoUiModel,
            uiModel.weatherUiModel,
            uiModel.adUiModel,
            uiModel.placesUiModel,
            uiModel.shopsUiModel,
        )
}
