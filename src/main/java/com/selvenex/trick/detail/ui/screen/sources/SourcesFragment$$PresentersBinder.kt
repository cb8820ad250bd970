/*
 * Tells Moxy how to fill SourcesFragment's one presenter field: a single binding names the field
 * "presenter", gives no tag and states SourcesPresenter. providePresenter defers to the fragment's
 * createPresenter, and bind assigns the result back.
 */
package com.selvenex.trick.detail.ui.screen.sources

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `SourcesFragment$$PresentersBinder` : PresenterBinder<SourcesFragment>() {
    override fun getPresenterFields(): List<PresenterField<in SourcesFragment>> {
        val presenters: MutableList<PresenterField<in SourcesFragment>> = ArrayList(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    open inner class PresenterFieldBinding : PresenterField<SourcesFragment>(
        "presenter",
        null,
        SourcesPresenter::class.java
    ) {
        override fun bind(fragment: SourcesFragment, presenter: MvpPresenter<*>) {
            // The cast matches what providePresenter returns, a SourcesPresenter built by the
            // fragment.
            fragment.presenter = presenter as SourcesPresenter
        }

        override fun providePresenter(fragment: SourcesFragment): MvpPresenter<*> =
            fragment.createPresenter()
    }
}
