/*
 * Room row holding one text in four languages, any of which may be null, with an integer key that
 * Room generates.
 */
package com.selvenex.data.model.trick.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "multi_strings")
data class MultiStringDbModel(
    @PrimaryKey (autoGenerate = true)
    var id: Int = 0,
    val en: String?,
    val ru: String?,
    val es: String?,
    val pt: String?
)
