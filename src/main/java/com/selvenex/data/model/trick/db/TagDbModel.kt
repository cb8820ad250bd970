/*
 * Room row in tricks_tags, keyed by a string id, holding the tag text in several languages.
 */
package com.selvenex.data.model.trick.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tricks_tags")
data class TagDbModel(
    @PrimaryKey
    val id: String,
    val tag: MultiStringDbModel
)
