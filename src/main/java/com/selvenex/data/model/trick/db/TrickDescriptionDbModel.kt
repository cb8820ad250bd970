/*
 * Room row holding a trick's description text for one locale. Because trickId, locale and auto
 * together form the key, each trick and locale can have at most two rows, one for each auto value.
 */
package com.selvenex.data.model.trick.db

import androidx.room.Entity

@Entity(
    tableName = "tricks_descriptions",
    primaryKeys = ["trickId", "locale", "auto"]
)
data class TrickDescriptionDbModel(
    val trickId: Long,
    val locale: String,
    val text : String,
    val auto: Boolean
)
