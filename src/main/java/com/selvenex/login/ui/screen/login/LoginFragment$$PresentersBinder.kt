/*
 * Wires LoginFragment to its presenter for Moxy: one field has the fragment build the presenter,
 * then puts it into the fragment's presenter property.
 */
package com.selvenex.login.ui.screen.login

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `LoginFragment$$PresentersBinder` :
    PresenterBinder<LoginFragment>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in LoginFragment>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<LoginFragment>(
        "presenter",
        null,
        LoginPresenter::class.java
    ) {
        // Moxy asks here for a new presenter, and the fragment decides how it is built.
        override fun providePresenter(delegated: LoginFragment): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: LoginFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares LoginPresenter as its presenter class.
            container.presenter = presenter as LoginPresenter
        }
    }
}
