/*
 * Room row for one trick, keyed by id, holding its title, sort order, difficulty, category,
 * properties and description source.
 */
package com.selvenex.data.model.trick.db

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickDifficulty
import com.selvenex.domain.model.trick.TrickProperty

/**
 * The subtitle's fields become columns prefixed with subtitle_, for example subtitle_en. Category
 * is stored in the column match_category, and properties pass through TrickPropertyConverter to
 * fit in one column.
 */
@Entity(tableName = "tricks")
data class TrickDbModel(
    @PrimaryKey
    val id: Long,
    val title: String,
    @Embedded(prefix = "subtitle_")
    val subtitle: MultiStringDbModel?,
    val sortOrder: Int,
    val difficulty: TrickDifficulty,
    @ColumnInfo("match_category")
    val category: TrickCategory,
    @TypeConverters(TrickPropertyConverter::class)
    val properties : List<TrickProperty>,
    val descriptionSource: String?
)
