/*
 * Holds one trick row with its video and tag rows; equality compares all three fields.
 */
package com.selvenex.data.model.trick.db.relations

import com.selvenex.data.model.trick.db.TagDbModel
import com.selvenex.data.model.trick.db.TrickDbModel
import com.selvenex.data.model.trick.db.VideoDbModel

data class TrickWithVideosAndTags(
    val trickEntity: TrickDbModel,
    val videos: List<VideoDbModel>,
    val tags: List<TagDbModel>,
)
