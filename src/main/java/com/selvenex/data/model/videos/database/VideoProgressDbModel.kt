/*
 * Immutable record pairing a video and trick id with two progress values and a view timestamp.
 */
package com.selvenex.data.model.videos.database

data class VideoProgressDbModel(
    val videoId: String,
    val trickId: Long,
    val progressMillis: Float,
    val progress: Int,
    val viewedAt: Long
)
