/*
 * Moxy binder for AddressSelectMapActivity: getPresenterFields hands Moxy one
 * PresenterFieldBinder, which obtains the presenter from the activity's createPresenter and later
 * stores the instance it receives back in the activity's presenter field.
 */
package com.selvenex.city.select.ui.screens.map

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Registers the single presenter field and creates the presenter through createPresenter, so the
 * injected provider and the launch params are used.
 */
class `AddressSelectMapActivity$$PresentersBinder` :
    PresenterBinder<AddressSelectMapActivity>() {

    inner class PresenterFieldBinder :
        PresenterField<AddressSelectMapActivity>(
            "presenter",
            null,
            AddressSelectMapPresenter::class.java
        ) {

        override fun bind(target: AddressSelectMapActivity, presenter: MvpPresenter<*>) {
            assignPresenter(target, presenter)
        }

        override fun providePresenter(target: AddressSelectMapActivity): MvpPresenter<*> {
            return providePresenterFor(target)
        }

        fun assignPresenter(target: AddressSelectMapActivity, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if Moxy passes in a presenter of any
            // other class.
            target.presenter = presenter as AddressSelectMapPresenter
        }

        fun providePresenterFor(target: AddressSelectMapActivity) : MvpPresenter<*> =
            target.createPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in AddressSelectMapActivity>> {
        // The capacity of 1 matches the single field added below.
        val presenters = ArrayList<PresenterField<in AddressSelectMapActivity>>(1)
        presenters.add(PresenterFieldBinder())
        return presenters
    }
}
