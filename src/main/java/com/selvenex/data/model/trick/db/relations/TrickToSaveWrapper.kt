/*
 * Groups one trick row with its video rows, tag rows, trick-to-trick relations and trick-to-tag
 * relations into one value passed as a unit.
 */
package com.selvenex.data.model.trick.db.relations

import com.selvenex.data.model.trick.db.TagDbModel
import com.selvenex.data.model.trick.db.TrickDbModel
import com.selvenex.data.model.trick.db.VideoDbModel

data class TrickToSaveWrapper(
    val trickModel: TrickDbModel,
    val videos: List<VideoDbModel>,
    val tags: List<TagDbModel>,
    val trickRelatedRelations: List<TwoTricksRelation>,
    val trickToTagsRelations: List<TrickToTagsRelation>
)
