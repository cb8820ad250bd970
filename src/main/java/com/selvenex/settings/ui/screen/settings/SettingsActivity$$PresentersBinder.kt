package com.selvenex.settings.ui.screen.settings

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `SettingsActivity$$PresentersBinder` :
    PresenterBinder<SettingsActivity>() {
    /**
     * One field, which fills the activity's "presenter" property.
     */
    override fun getPresenterFields() = arrayListOf<PresenterField<in SettingsActivity>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<SettingsActivity>(
        "presenter",
        null,
        SettingsPresenter::class.java
    ) {
        // Creation goes through the activity so that its provider is used.
        override fun providePresenter(delegated: SettingsActivity): MvpPresenter<*> =
            delegated.providePresenter()

        override fun bind(container: SettingsActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as SettingsPresenter
        }
    }
}
