/*
 * Pairs two trick ids, trickId and trickIdRelatedTo, as one link between tricks.
 */
package com.selvenex.data.model.trick.db.relations

data class TwoTricksRelation(
    val trickId: Long,
    val trickIdRelatedTo: Long
)
