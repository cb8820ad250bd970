/*
 * Describes one video link with its source, visibility flag, skip value and sort order.
 */
package com.selvenex.data.model.trick.firebase

data class VideoModel(
    val url: String = "",
    val source: String = "",
    val visible: Boolean = false,
    val skipValue: Float = 0f,
    val sortOrder: Int = -1
)
