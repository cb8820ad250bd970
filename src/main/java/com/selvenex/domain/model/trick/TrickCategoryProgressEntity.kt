/*
 * Holds one category's progress: the tricks done, a count per difficulty, a total and a completion
 * percentage, all given by the caller.
 */
package com.selvenex.domain.model.trick

data class TrickCategoryProgressEntity(
    val category: TrickCategory,
    val doneTricks: List<DetailedTrickEntity>,
    val categoryCounters: Map<TrickDifficulty, Int>,
    val totalCategoryCount: Int,
    val categoryCompletePercent: Float
)
