/*
 * Pairs a detailed trick with per-user locked, done and recommendation flags; recommendationSource
 * may be null.
 */
package com.selvenex.domain.model.trick

data class AuthorizedTrickEntity(
    val trick: DetailedTrickEntity,
    val isLocked: Boolean,
    val isDone: Boolean,
    val isRecommended: Boolean,
    val recommendationSource: DetailedTrickEntity?,
)
