/*
 * Room row storing the list of trick ids for one category, with the category string alone as the
 * key.
 */
package com.selvenex.data.model.trick.db

import androidx.room.Entity
import androidx.room.TypeConverters

@Entity(
    tableName = "categories",
    primaryKeys = ["category"]
)
/**
 * LongListConverter turns trickIds into a single value that can be stored in a column.
 */
@TypeConverters(LongListConverter::class)
data class TrickIdsInCategoryDbModel(
    val category : String,
    val trickIds: List<Long>
)
