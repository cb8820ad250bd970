package mappers

import com.selvenex.domain.model.cities.CityInfo
import com.selvenex.domain.model.maps.Coordinate
import javax.inject.Inject
import uimodels.LocationInfoUiModel

/** The current city card from the stored city; the own position is not shown on it. */
class LocationInfoMapper @Inject constructor() {

    fun map(cityInfo: CityInfo, @Suppress("UNUSED_PARAMETER") myCoordinate: Coordinate?): LocationInfoUiModel =
        LocationInfoUiModel(cityInfo.localizedCityName, cityInfo.coordinate, cityInfo)
}
