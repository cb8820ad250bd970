package analytics

import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the maps tab. */
class MapsAnalytics @Inject constructor() {

    fun logCitySelected(cityName: String) {
        Timber.d("City selected: $cityName")
    }
}
