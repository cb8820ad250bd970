package analytics

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.maps.PlaceType
import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the maps tab. */
class MapsAnalytics @Inject constructor() {

    fun logCitySelected(cityName: String) {
        Timber.d("City selected: $cityName")
    }

    fun trackPlaceView(source: Source, placeType: PlaceType) {
        Timber.d("Place viewed from ${source.key}: $placeType")
    }

    fun trackPlaceOpened(source: Source, placeType: PlaceType) = trackPlaceView(source, placeType)

    fun trackScreenOpened(source: Source) {
        Timber.d("Create place opened from ${source.key}")
    }

    fun trackPlaceCreated(placeType: PlaceType) {
        Timber.d("Place created: $placeType")
    }
}
