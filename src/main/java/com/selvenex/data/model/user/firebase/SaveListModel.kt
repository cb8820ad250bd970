/*
 * Holds one saved trick list for Firebase Realtime Database, with each property read and written
 * under its own key through @PropertyName.
 */
package com.selvenex.data.model.user.firebase

import com.google.firebase.database.PropertyName

data class SaveListModel(
    @get:PropertyName("listId") @set:PropertyName("listId") var id: String = "",
    @get:PropertyName("listName") @set:PropertyName("listName") var name: String = "",
    @get:PropertyName("trickIds") @set:PropertyName("trickIds") var trickIds: List<Long> = listOf()
)
