package analytics

import com.selvenex.domain.model.analytics.Source
import kotlinx.parcelize.Parcelize

/** The screen or entry point a screen was opened from, as analytics names it. */
@Parcelize
enum class AnalyticsScreen : Source {
    DEEPLINK,
    LEARN_DASHBOARD_SCREEN,
    ONBOARDING_SCREEN,
    PROFILE_DASHBOARD_SCREEN,
    PROGRESS_SCREEN,
    TRICK_DETAIL_SCREEN_RECOMMENDATION;

    override fun getKey(): String = name.lowercase()
}
