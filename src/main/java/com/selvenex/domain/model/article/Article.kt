/*
 * Article data with a localized title and subtitle, publishing and view-count fields, tags and an
 * ordered list of content boxes. Its helpers get images, the header image link and translation
 * state from the boxes, and compute a total view count.
 */
package com.selvenex.domain.model.article

import androidx.annotation.Keep
import com.selvenex.domain.model.article.box.Box
import com.selvenex.domain.model.article.box.BoxType
import com.selvenex.domain.model.article.box.ImageCollectionBox
import com.selvenex.domain.model.article.box.TextBox
import com.selvenex.domain.model.internationalization.MultiString
import java.util.Locale

@Keep
data class Article(
    val id: Long = -1,
    val title: MultiString = MultiString(),
    val subtitle: MultiString = MultiString(),
    val mainImage: String? = "",
    val publishedDate: Long = 0L,
    val initialPublishedDate: Long = 0L,
    @JvmField val isPro: Boolean = false,
    @JvmField val isArticleOfTheDay: Boolean = false,
    @JvmField val isPublished: Boolean = false,
    val credits: Credits = Credits(),
    val tags: List<String> = ArrayList(),
    var tagObjects: List<ArticleTag> = ArrayList(),
    val viewCount: Long = 0L,
    val initialViewCount: Long = 0L,
    var boxes: List<Box> = ArrayList(),
) {
    /**
     * Appends the images of every image-collection box, in box order, to one new list. The result
     * is empty when the article has no such box.
     */
    fun getAllImages(): List<Image> {
        return boxes
            .filter { box -> box.type == BoxType.IMAGE_COLLECTION }
            .map { box -> box as ImageCollectionBox }
            .map { imageCollectionBox -> imageCollectionBox.images }
            .fold(initial = ArrayList<Image>(), operation = { acc, arrayList ->
                acc.addAll(arrayList)
                return@fold acc
            })
    }

    fun getHeaderImageLink(): String? {
        // When mainImage is null or empty, the first image of the first image-collection box is
        // used. This requires that such a box exists, because the cast does not accept null.
        if (mainImage.isNullOrEmpty()) {
            val imageBox = boxes.firstOrNull { box -> box.type == BoxType.IMAGE_COLLECTION } as ImageCollectionBox
            val image = imageBox.firstImage()
            return image.link
        }
        return mainImage
    }

    val isTranslatedForCurrentLanguage: Boolean get() {
        // Only the first text box is checked, and one must exist. The article counts as translated
        // when that box's text has a value for the default locale.
        val textBox = this.boxes.firstOrNull { box -> box.type == BoxType.TEXT } as TextBox
        val multiString = textBox.text
        return multiString.getCurrentLanguage(Locale.getDefault()) != null
    }

    /**
     * Returns viewCount with initialViewCount added.
     */
    val viewCountSum: Long get() {
        return viewCount + initialViewCount
    }
}
