package analytics

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.TrickCategory
import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the mastery screen. */
class AnalyticsTracker @Inject constructor() {

    fun trackScreen(source: Source, category: TrickCategory) {
        Timber.d("Mastery screen: $category, source: ${source.key}")
    }

    fun trackShuffle(source: Source, category: TrickCategory) {
        Timber.d("Mastery shuffle: $category, source: ${source.key}")
    }
}
