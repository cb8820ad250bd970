/*
 * Pairs an optional detailed trick with its optional video progress.
 */
package com.selvenex.domain.model.trick

data class UnfinishedTrick(
    val trickEntity: DetailedTrickEntity? = null,
    val videoProgress: VideoProgress? = null
)
