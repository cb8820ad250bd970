/*
 * Pairs one detailed trick with done and can-be-repeated flags and its repetitions held as Long
 * values.
 */
package com.selvenex.domain.model.mastery

import com.selvenex.domain.model.trick.DetailedTrickEntity

data class TrickMasteryModel(
    val isDone: Boolean,
    val canBeRepeated: Boolean,
    val repetitions: List<Long>,
    val trickEntity: DetailedTrickEntity
)
