/*
 * Plain pair linking one user id to one trick id.
 */
package com.selvenex.data.model.user.database.relations

data class DoneToTrickRelation(
    val userId: String,
    val trickId: Long,
)
