/*
 * Hands Moxy a new ArticleViewState each time the article presenter's view state is requested.
 */
package com.selvenex.article.ui.screens.article

import articleview.ArticleViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ArticlePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ArticleViewState()
}
