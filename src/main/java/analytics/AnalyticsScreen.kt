package analytics

import com.selvenex.domain.model.analytics.Source
import kotlinx.parcelize.Parcelize

/** The screen or entry point a screen was opened from, as analytics names it. */
@Parcelize
enum class AnalyticsScreen : Source {
    DEEPLINK,
    FEED_DASHBOARD_PROGRESS,
    FEED_DASHBOARD_RECOMMENDATION,
    FEED_DASHBOARD_SCREEN,
    LEARN_DASHBOARD_SCREEN_UNFINISHED,
    LEARN_DASHBOARD_SCREEN,
    LISTS_PRO_DIALOG,
    MAPS_DASHBOARD_SCREEN,
    MAPS_SCREEN,
    MASTERY_SCREEN,
    ONBOARDING_SCREEN,
    PROFILE_DASHBOARD_SCREEN,
    PROGRESS_SCREEN,
    SAVED_LIST_SCREEN,
    TRICK_DETAIL_SCREEN_RECOMMENDATION,
    DONE_TRICKS_SCREEN,
    TRICK_DETAIL_SCREEN,
    FRAMESKIP_PRO_DIALOG,
    TRICK_LIST_SCREEN,
    TRICK_PRO_DIALOG;

    override fun getKey(): String = name.lowercase()
}
