package com.selvenex.data.model.trick.db

import androidx.room.TypeConverter
import com.selvenex.domain.model.trick.TrickProperty

/**
 * Stores trick properties in one TEXT column as comma-separated enum names; an empty list is "".
 */
class TrickPropertyConverter {

    @TypeConverter
    fun fromList(properties: List<TrickProperty>): String = properties.joinToString(",") { it.name }

    @TypeConverter
    fun toList(value: String): List<TrickProperty> =
        if (value.isEmpty()) emptyList() else value.split(",").map { TrickProperty.valueOf(it) }
}
