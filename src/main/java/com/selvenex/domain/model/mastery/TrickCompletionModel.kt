/*
 * Pairs one detailed trick with its completion state and a list of repetitions held as Long
 * values.
 */
package com.selvenex.domain.model.mastery

import com.selvenex.domain.model.trick.DetailedTrickEntity

data class TrickCompletionModel(
    val completionState: TrickCompletionState,
    val repetitions: List<Long>,
    val trickEntity: DetailedTrickEntity
)
