package usecase

import com.selvenex.domain.model.analytics.FirebaseEvent
import com.selvenex.domain.model.analytics.FirebaseEventName
import com.selvenex.domain.model.debug.DebugAnalyticsEvent
import javax.inject.Inject
import logging.LogStore

/** The debug screens' reads: the analytics events logged this run. */
class DebugActionsUseCase @Inject constructor() {

    /** The lines logged by the app's analytics classes (the `analytics.*Analytics` and `AnalyticsTracker` tags), oldest first. */
    fun getLoggedEvents(): List<DebugAnalyticsEvent> =
        LogStore.lines()
            .filter { it.tag?.substringBefore('$')?.let { tag -> tag.endsWith("Analytics") || tag == "AnalyticsTracker" } == true }
            .map { line -> DebugAnalyticsEvent(FirebaseEvent(FirebaseEventName { line.message }), line.timestamp) }
}
