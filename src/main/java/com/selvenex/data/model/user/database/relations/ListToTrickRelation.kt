/*
 * Plain pair linking one saved list id to one trick id.
 */
package com.selvenex.data.model.user.database.relations

data class ListToTrickRelation(
    val listId: String,
    val trickId: Long,
)
