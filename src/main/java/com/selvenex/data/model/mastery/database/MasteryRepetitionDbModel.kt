/*
 * Pairs one trick id with the Long date on which that trick was repeated.
 */
package com.selvenex.data.model.mastery.database

data class MasteryRepetitionDbModel(
    val trickId: Long,
    val repetitionDate: Long
)
