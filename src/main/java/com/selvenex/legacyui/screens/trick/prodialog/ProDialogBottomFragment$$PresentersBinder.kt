/*
 * Binds ProDialogBottomFragment's presenter field for Moxy. A single PresenterField names the
 * field "presenter", passes a null tag and the ProDialogBottomPresenter class, takes the instance
 * from the fragment's createPresenter, and assigns it back through a cast.
 */
package com.selvenex.legacyui.screens.trick.prodialog

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `ProDialogBottomFragment$$PresentersBinder` :
    PresenterBinder<ProDialogBottomFragment>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in ProDialogBottomFragment>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<ProDialogBottomFragment>(
        "presenter",
        null,
        ProDialogBottomPresenter::class.java
    ) {
        override fun providePresenter(delegated: ProDialogBottomFragment): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: ProDialogBottomFragment, presenter: MvpPresenter<*>) {
            container.presenter = presenter as ProDialogBottomPresenter
        }
    }
}
