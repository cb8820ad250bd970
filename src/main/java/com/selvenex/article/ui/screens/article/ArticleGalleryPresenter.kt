/*
 * Holds the gallery's image collection and current index. On first attach it sends all images to
 * the view, and each showImage call updates the subtitle and the counter.
 */
package com.selvenex.article.ui.screens.article

import com.selvenex.domain.model.article.box.ImageCollectionBox
import moxy.InjectViewState
import moxy.MvpPresenter
import t6.ArticleGalleryView

@InjectViewState
class ArticleGalleryPresenter(
    private val imageCollection: ImageCollectionBox,
    private val initialIndex: Int = 0
) : MvpPresenter<ArticleGalleryView>() {

    private var currentIndex = initialIndex

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showImages(imageCollection)
    }

    /**
     * index is zero-based and must lie within images; the counter shows it one-based, so index 2
     * of 5 reads 3 and 5.
     */
    fun showImage(index: Int) {
        currentIndex = index
        val images = imageCollection.images
        viewState.showSubtitle(images[index].subtitle?.getCurrentLanguage())

        if (images.size > 1) {
            viewState.showCounter(currentIndex + 1, images.size)
        }
    }

    private fun showImages(imageCollection: ImageCollectionBox) {
        viewState.showImages(imageCollection.images)
    }
}
