/*
 * Pairs an analytics event with the time it was recorded, as a Long.
 */
package com.selvenex.domain.model.debug

import com.selvenex.domain.model.analytics.FirebaseEvent

data class DebugAnalyticsEvent(
    val event: FirebaseEvent,
    val timestamp: Long
)
