/*
 * Tells Moxy how to fill SavedListDetailActivity.presenter with one field entry. providePresenter
 * creates the presenter through the activity's createPresenter. bind stores it after casting it to
 * SavedListDetailPresenter.
 */
package com.selvenex.ui.screens.detail

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SavedListDetailActivity$$PresentersBinder` :
    PresenterBinder<SavedListDetailActivity>() {

    public override fun getPresenterFields(): MutableList<PresenterField<in SavedListDetailActivity>> = mutableListOf(
        ProvidePresenterField()
    )

    inner class ProvidePresenterField : PresenterField<SavedListDetailActivity>(
        "presenter",
        null,
        SavedListDetailPresenter::class.java
    ) {
        override fun bind(delegate: SavedListDetailActivity, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as SavedListDetailPresenter
        }

        override fun providePresenter(delegate: SavedListDetailActivity): MvpPresenter<*> =
            delegate.createPresenter()
    }
}
