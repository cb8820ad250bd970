/*
 * A Box of type VIDEO holding a single videoId string.
 */
package com.selvenex.domain.model.article.box

import androidx.annotation.Keep

@Keep
data class VideoBox(
  val videoId: String = ""
) : Box(BoxType.VIDEO)
