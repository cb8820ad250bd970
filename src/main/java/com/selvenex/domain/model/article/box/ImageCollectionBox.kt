/*
 * A Box of type IMAGE_COLLECTION holding a list of images, an optional bubbleYoutubeId and a
 * clickable flag.
 */
package com.selvenex.domain.model.article.box

import androidx.annotation.Keep
import com.selvenex.domain.model.article.Image
import java.io.Serializable

@Keep
data class ImageCollectionBox(
  val images: List<Image> = arrayListOf(),
  val bubbleYoutubeId: String? = null,
  @JvmField val clickable: Boolean = false
) : Box(BoxType.IMAGE_COLLECTION), Serializable {
  /**
   * Throws IndexOutOfBoundsException when images is empty, which is the default.
   */
  fun firstImage(): Image = images[0]

  val isSingleCollection: Boolean
    get() = images.size == 1
}
