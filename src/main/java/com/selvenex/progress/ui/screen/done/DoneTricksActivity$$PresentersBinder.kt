package com.selvenex.progress.ui.screen.done

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `DoneTricksActivity$$PresentersBinder` : PresenterBinder<DoneTricksActivity>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in DoneTricksActivity>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<DoneTricksActivity>("presenter", null, DoneTricksPresenter::class.java) {
        // Creation goes through the activity so that its provider and init params are used.
        override fun providePresenter(delegated: DoneTricksActivity): MvpPresenter<*> = delegated.createPresenter()

        override fun bind(container: DoneTricksActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as DoneTricksPresenter
        }
    }
}
