/*
 * Connects ArticleActivity to Moxy by describing its one presenter field. The binding obtains the
 * presenter from the activity's createPresenter, and bind later writes it into the activity's
 * presenter property.
 */
package com.selvenex.article.ui.screens.article

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class ArticleActivityPresentersBinder : PresenterBinder<ArticleActivity>() {
    public class PresenterFieldBinding : PresenterField<ArticleActivity>("presenter", null, ArticlePresenter::class.java) {
        public override fun bind(target: ArticleActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed.
            target.presenter = presenter as ArticlePresenter
        }

        /**
         * The activity's createPresenter also sets the init params.
         */
        public override fun providePresenter(target: ArticleActivity): MvpPresenter<*> = target.createPresenter()
    }

    /**
     * Each call builds a new list that holds one binding for the presenter field.
     */
    public override fun getPresenterFields(): MutableList<PresenterField<in ArticleActivity>> {
        val presenters: MutableList<PresenterField<in ArticleActivity>> = mutableListOf()
        presenters += ArticleActivityPresentersBinder.PresenterFieldBinding()
        return presenters
    }
}
