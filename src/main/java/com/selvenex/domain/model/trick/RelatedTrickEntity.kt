/*
 * Holds the short form of a related trick: its id and title, an optional localized subtitle and
 * video, and its difficulty and category.
 */
package com.selvenex.domain.model.trick

import com.selvenex.domain.model.internationalization.MultiString

data class RelatedTrickEntity(
    val id: Long,
    val title: String,
    val subtitle: MultiString?,
    val primaryVideo: Video?,
    val trickDifficulty: TrickDifficulty,
    val trickCategory: TrickCategory,
)
