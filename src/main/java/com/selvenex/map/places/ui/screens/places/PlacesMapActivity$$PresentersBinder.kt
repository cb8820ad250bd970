package com.selvenex.map.places.ui.screens.places

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `PlacesMapActivity$$PresentersBinder` : PresenterBinder<PlacesMapActivity>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in PlacesMapActivity>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<PlacesMapActivity>(
        "presenter",
        null,
        PlacesMapPresenter::class.java
    ) {
        // Creation goes through the activity so that its provider and init params are used.
        override fun providePresenter(delegated: PlacesMapActivity): MvpPresenter<*> = delegated.providePresenter()

        override fun bind(container: PlacesMapActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as PlacesMapPresenter
        }
    }
}
