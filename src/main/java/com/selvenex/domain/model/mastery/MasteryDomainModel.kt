/*
 * Groups a list of detailed tricks with a shuffle flag and a last-update timestamp.
 */
package com.selvenex.domain.model.mastery

import com.selvenex.domain.model.trick.DetailedTrickEntity

data class MasteryDomainModel(
    val lastUpdateTimestamp: Long,
    val hasShuffle: Boolean,
    val tricks: List<DetailedTrickEntity>
)
