package com.selvenex.data.model.trick.db

import androidx.room.TypeConverter

/**
 * Stores a list of ids in one TEXT column as comma-separated numbers; an empty list is "".
 */
class LongListConverter {

    @TypeConverter
    fun fromList(ids: List<Long>): String = ids.joinToString(",")

    @TypeConverter
    fun toList(value: String): List<Long> =
        if (value.isEmpty()) emptyList() else value.split(",").map { it.toLong() }
}
