/*
 * Room row in the predictions table, keyed by trickId, linking a trick to one required and one
 * optional match trick.
 */
package com.selvenex.data.model.predictions.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "predictions")
data class PredictionDbModel(
    @PrimaryKey
    val trickId: Long,
    val primaryMatchTrickId: Long,
    val secondaryMatchTrickId: Long?,
)
