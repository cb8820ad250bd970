package com.selvenex.legacyui.screens.trick.list

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `TrickListActivityNew$$PresentersBinder` : PresenterBinder<TrickListActivityNew>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in TrickListActivityNew>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<TrickListActivityNew>("presenter", null, TrickListPresenterNew::class.java) {
        // Creation goes through the activity so that its provider and init params are used.
        override fun providePresenter(delegated: TrickListActivityNew): MvpPresenter<*> = delegated.providePresenter()

        override fun bind(container: TrickListActivityNew, presenter: MvpPresenter<*>) {
            container.presenter = presenter as TrickListPresenterNew
        }
    }
}
