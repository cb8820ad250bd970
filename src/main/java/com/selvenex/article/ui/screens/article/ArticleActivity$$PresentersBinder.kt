/*
 * Tells Moxy how to fill the single presenter property of ArticleActivity: providePresenter builds
 * an ArticlePresenter through the activity's own createPresenter, and bind then casts it and
 * stores it in the activity's presenter property.
 */
package com.selvenex.article.ui.screens.article

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ArticleActivity$$PresentersBinder` : PresenterBinder<ArticleActivity>() {
    override fun getPresenterFields(): List<PresenterField<in ArticleActivity>> {
        val presenters: MutableList<PresenterField<in ArticleActivity>> =
            ArrayList<PresenterField<in ArticleActivity>>(1)
        // Exactly one entry, matching the capacity of 1 above, because the activity has one
        // presenter property.
        presenters.add(ArticlePresenterField())
        return presenters
    }

    inner class ArticlePresenterField : PresenterField<Any>(
        "presenter",
        null,
        ArticlePresenter::class.java
    ) {
        override fun bind(target: Any, presenter: MvpPresenter<*>) {
            setPresenter(target as ArticleActivity, presenter)
        }

        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return createPresenter(delegated as ArticleActivity)
        }

        fun setPresenter(target: ArticleActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other type.
            target.presenter = presenter as ArticlePresenter
        }

        fun createPresenter(delegated: ArticleActivity): MvpPresenter<*> {
            return delegated.createPresenter()
        }
    }
}
