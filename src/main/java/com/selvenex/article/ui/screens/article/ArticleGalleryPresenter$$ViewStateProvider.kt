/*
 * Gives Moxy a new ArticleGalleryViewState, through which ArticleGalleryPresenter's viewState
 * commands reach the view.
 */
package com.selvenex.article.ui.screens.article

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import t6.ArticleGalleryViewState

class `ArticleGalleryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ArticleGalleryViewState()
    }
}
