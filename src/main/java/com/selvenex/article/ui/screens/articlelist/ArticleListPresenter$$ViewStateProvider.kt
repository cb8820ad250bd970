/*
 * Gives Moxy a new ArticleListViewState each time the article list presenter needs its view state.
 */
package com.selvenex.article.ui.screens.articlelist

import articlelistview.ArticleListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ArticleListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ArticleListViewState()
}
