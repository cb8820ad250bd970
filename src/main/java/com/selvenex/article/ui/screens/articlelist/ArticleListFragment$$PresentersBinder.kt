/*
 * Wires ArticleListFragment to its presenter for Moxy: one field hands presenter creation to the
 * fragment, then stores the result in the fragment's presenter property.
 */
package com.selvenex.article.ui.screens.articlelist

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `ArticleListFragment$$PresentersBinder` :
    PresenterBinder<ArticleListFragment>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in ArticleListFragment>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<ArticleListFragment>(
        "presenter",
        null,
        ArticleListPresenter::class.java
    ) {
        // Moxy asks here for a new presenter, and the fragment decides how it is built.
        override fun providePresenter(delegated: ArticleListFragment): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: ArticleListFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares ArticleListPresenter as its presenter
            // class.
            container.presenter = presenter as ArticleListPresenter
        }
    }
}
