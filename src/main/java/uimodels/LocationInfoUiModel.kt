package uimodels

import com.google.android.gms.maps.model.MarkerOptions
import com.selvenex.domain.model.cities.CityInfo
import com.selvenex.domain.model.maps.Coordinate

/** The current city card: its name, and what its map and change-city taps do. */
class LocationInfoUiModel(
    val title: String,
    val cityCoordinate: Coordinate,
    val cityInfo: CityInfo,
) {
    var onMapClickAction: () -> Unit = {}
    var onChangeCityClickAction: () -> Unit = {}
    var onMapInitializedAction: () -> List<MarkerOptions> = { emptyList() }
}
