/*
 * Plain record for one saved list, naming its owner by id and holding its trick ids inline.
 */
package com.selvenex.data.model.user.database

import com.selvenex.domain.model.trick.ListIconType

data class SavedListDbModel(
    val id: String,
    val parentUserId: String,
    val listName: String,
    val iconType: ListIconType,
    val isFavorite: Boolean,
    val trickIds: List<Long>,
)
