/*
 * Lets Moxy create and attach the presenter of ArticleGalleryActivity. The single field entry,
 * keyed by the property name "presenter" with no tag, asks the activity's createPresenter for a
 * new ArticleGalleryPresenter. It then writes that presenter into the activity's lateinit
 * presenter property.
 */
package com.selvenex.article.ui.screens.article

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ArticleGalleryActivity$$PresentersBinder` : PresenterBinder<ArticleGalleryActivity>() {
    override fun getPresenterFields(): List<PresenterField<in ArticleGalleryActivity>> {
        val presenters: MutableList<PresenterField<in ArticleGalleryActivity>> =
            ArrayList<PresenterField<in ArticleGalleryActivity>>(1)
        presenters.add(ArticleGalleryPresenterField())
        return presenters
    }

    inner class ArticleGalleryPresenterField : PresenterField<Any>(
        "presenter",
        null,
        ArticleGalleryPresenter::class.java
    ) {
        override fun bind(target: Any, presenter: MvpPresenter<*>) {
            setPresenter(target as ArticleGalleryActivity, presenter)
        }

        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            // Creation is handed to the activity so that the presenter can be built from the image
            // collection carried in its intent.
            return createPresenter(delegated as ArticleGalleryActivity)
        }

        fun setPresenter(target: ArticleGalleryActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ArticleGalleryPresenter
        }

        fun createPresenter(delegated: ArticleGalleryActivity): MvpPresenter<*> {
            return delegated.createPresenter()
        }
    }
}
