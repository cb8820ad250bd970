package navigation

import android.view.View

/** A screen that names views for analytics, by key. */
interface AnalyticsParamsProvider {

    fun getAnalyticsParams(): Map<String, View>
}
