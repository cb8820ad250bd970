package analytics

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.main.MainTab
import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the main screen's tab bar. */
class DashboardAnalytics @Inject constructor() {

    fun trackTabSelected(tab: MainTab, source: Source?) {
        Timber.d("Tab selected: $tab, source: ${source?.key}")
    }
}
