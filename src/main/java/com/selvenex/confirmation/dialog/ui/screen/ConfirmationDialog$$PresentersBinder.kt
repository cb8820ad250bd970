package com.selvenex.confirmation.dialog.ui.screen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `ConfirmationDialog$$PresentersBinder` :
    PresenterBinder<ConfirmationDialog>() {
    /**
     * One field, which fills the dialog's "presenter" property.
     */
    override fun getPresenterFields() = arrayListOf<PresenterField<in ConfirmationDialog>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<ConfirmationDialog>(
        "presenter",
        null,
        ConfirmationDialogPresenter::class.java
    ) {
        // Creation goes through the dialog so that its provider and init params are used.
        override fun providePresenter(delegated: ConfirmationDialog): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: ConfirmationDialog, presenter: MvpPresenter<*>) {
            container.presenter = presenter as ConfirmationDialogPresenter
        }
    }
}
