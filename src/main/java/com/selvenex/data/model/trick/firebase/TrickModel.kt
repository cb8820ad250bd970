/*
 * Holds one trick read from Firebase, with its tags, videos and related trick ids.
 */
package com.selvenex.data.model.trick.firebase

import com.selvenex.domain.model.internationalization.MultiString

/**
 * Every property has a default, so absent keys leave values such as sortOrder -1 and a null
 * subtitle.
 */
data class TrickModel(
    val id: Long = 0,
    val title: String = "",
    val subtitle: MultiString? = null,
    val sortOrder: Int = -1,
    val difficulty: String = "E",
    val category: String = "",
    val properties: List<String> = listOf(),
    val relatedTricks: List<Long> = listOf(),
    val descriptionSource: String? = null,
    val tags: List<TagModel> = listOf(),
    val videos: List<VideoModel> = listOf(),
)
