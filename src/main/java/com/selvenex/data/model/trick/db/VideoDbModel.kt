/*
 * Room row for one video of a trick, holding its source, visibility, skip value and sort order.
 */
package com.selvenex.data.model.trick.db

import androidx.room.Entity
import androidx.room.Index

/**
 * Because the key is url plus trickId, the same url can appear once for each trick. The separate
 * trickId index supports lookups by trick, which the composite key cannot do because it starts
 * with url.
 */
@Entity(tableName = "tricks_videos",
    indices = [Index(value = ["trickId"])],
    primaryKeys = ["url", "trickId"]
)
data class VideoDbModel(
    val url: String,
    val trickId: Long,
    val source: String,
    val visible: Boolean,
    val skipValue: Float,
    val sortOrder: Int,
)
