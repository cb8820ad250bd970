package uimodels

import e7.AdModel

/** Everything the maps tab shows; each section is null until it is loaded. */
data class MapsDashboardUiModel(
    val locationInfoUiModel: LocationInfoUiModel,
    val placesUiModel: PlacesSectionUiModel? = null,
    val shopsUiModel: PlacesSectionUiModel? = null,
    val adUiModel: AdModel? = null,
    val weatherUiModel: WeatherUiModel? = null,
)
