package com.selvenex.pro.ui.screen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `ProScreen$$PresentersBinder` : PresenterBinder<ProScreen>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in ProScreen>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<ProScreen>(
        "presenter",
        null,
        ImmersiveProPresenter::class.java
    ) {
        // Creation goes through the fragment so that its provider, init params and checkout are used.
        override fun providePresenter(delegated: ProScreen): MvpPresenter<*> = delegated.createPresenter()

        override fun bind(container: ProScreen, presenter: MvpPresenter<*>) {
            container.presenter = presenter as ImmersiveProPresenter
        }
    }
}
