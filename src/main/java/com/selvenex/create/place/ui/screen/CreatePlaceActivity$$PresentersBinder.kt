package com.selvenex.create.place.ui.screen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `CreatePlaceActivity$$PresentersBinder` : PresenterBinder<CreatePlaceActivity>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in CreatePlaceActivity>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<CreatePlaceActivity>(
        "presenter",
        null,
        CreatePlacePresenter::class.java
    ) {
        // Creation goes through the activity so that its provider and init params are used.
        override fun providePresenter(delegated: CreatePlaceActivity): MvpPresenter<*> = delegated.createPresenter()

        override fun bind(container: CreatePlaceActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as CreatePlacePresenter
        }
    }
}
