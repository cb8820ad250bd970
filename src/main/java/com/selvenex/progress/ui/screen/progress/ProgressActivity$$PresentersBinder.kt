package com.selvenex.progress.ui.screen.progress

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `ProgressActivity$$PresentersBinder` :
    PresenterBinder<ProgressActivity>() {
    /**
     * One field, which fills the activity's "presenter" property.
     */
    override fun getPresenterFields() = arrayListOf<PresenterField<in ProgressActivity>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<ProgressActivity>(
        "presenter",
        null,
        ProgressPresenter::class.java
    ) {
        // Creation goes through the activity so that its provider is used.
        override fun providePresenter(delegated: ProgressActivity): MvpPresenter<*> =
            delegated.providePresenter()

        override fun bind(container: ProgressActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as ProgressPresenter
        }
    }
}
