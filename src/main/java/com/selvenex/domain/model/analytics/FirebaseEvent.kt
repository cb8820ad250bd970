/*
 * Analytics event: a required name with an optional source, screen and parameters, where the
 * parameters default to an empty map.
 */
package com.selvenex.domain.model.analytics

data class FirebaseEvent(
    val eventName: FirebaseEventName,
    val source: Source? = null,
    val screenName: ScreenName? = null,
    val params: Map<FirebaseParam, Any> = mapOf()
)
