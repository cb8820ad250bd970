/*
 * Pairs one trick row with a list of its video rows; equality compares both values.
 */
package com.selvenex.data.model.trick.db.relations

import com.selvenex.data.model.trick.db.TrickDbModel
import com.selvenex.data.model.trick.db.VideoDbModel

data class TrickDbWithVideos(
    val trick: TrickDbModel,
    val videos: List<VideoDbModel>
)
