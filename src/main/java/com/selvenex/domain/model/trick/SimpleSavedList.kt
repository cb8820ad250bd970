/*
 * Holds the same fields as SavedList, but refers to its tricks only by id instead of holding full
 * entities.
 */
package com.selvenex.domain.model.trick

data class SimpleSavedList(
    val id: String,
    val listName: String,
    val isFavorite: Boolean,
    val iconType: ListIconType,
    val trickIds: List<Long>
)
