/*
 * Groups a list of trick ids under one category string, stamped with a Long update time.
 */
package com.selvenex.data.model.mastery.database

data class MasteryDbModel(
    val updateTimestamp: Long,
    val trickIds: List<Long>,
    val trickCategory: String
)
