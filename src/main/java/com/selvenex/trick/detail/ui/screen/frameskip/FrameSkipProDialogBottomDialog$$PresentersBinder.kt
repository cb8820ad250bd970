/*
 * Tells Moxy how to fill the dialog's one presenter field: a single binding names the field
 * "presenter", gives no tag and states the presenter class. Moxy gets an instance through
 * providePresenter, which defers to the dialog, and bind assigns it back.
 */
package com.selvenex.trick.detail.ui.screen.frameskip

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `FrameSkipProDialogBottomDialog$$PresentersBinder` : PresenterBinder<FrameSkipProDialogBottomDialog>() {
    override fun getPresenterFields(): List<PresenterField<in FrameSkipProDialogBottomDialog>> {
        val presenters: MutableList<PresenterField<in FrameSkipProDialogBottomDialog>> = ArrayList(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    open inner class PresenterFieldBinding : PresenterField<FrameSkipProDialogBottomDialog>(
        "presenter",
        null,
        FrameSkipProDialogBottomPresenter::class.java
    ) {
        override fun bind(dialog: FrameSkipProDialogBottomDialog, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter hands Moxy a
            // FrameSkipProDialogBottomPresenter from the dialog's createPresenter.
            dialog.presenter = presenter as FrameSkipProDialogBottomPresenter
        }

        override fun providePresenter(dialog: FrameSkipProDialogBottomDialog): MvpPresenter<*> =
            dialog.createPresenter()
    }
}
