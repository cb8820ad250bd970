/*
 * Links a trick, by its Long id, to a tag by its String id.
 */
package com.selvenex.data.model.trick.db.relations

data class TrickToTagsRelation(
    val trickId: Long,
    val tagId: String
)
