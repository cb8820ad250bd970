package analytics

import com.selvenex.domain.model.analytics.Source
import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the Pro screen. */
class ProAnalytics @Inject constructor() {

    fun onProScreenShown(source: Source) {
        Timber.d("Pro screen shown, source: ${source.key}")
    }

    fun onProScreenOpenedFromDialog(source: Source) {
        Timber.d("Pro screen opened from a pro sheet, source: ${source.key}")
    }

    fun onProPurchased(source: Source) {
        Timber.d("Pro purchased, source: ${source.key}")
    }
}
