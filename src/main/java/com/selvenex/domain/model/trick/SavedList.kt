/*
 * Holds a saved list's name, icon and favorite flag together with the full trick entities it
 * contains.
 */
package com.selvenex.domain.model.trick

data class SavedList(
    val id: String,
    val listName: String,
    val iconType: ListIconType,
    val isFavorite: Boolean,
    val tricks: List<DetailedTrickEntity>
)
