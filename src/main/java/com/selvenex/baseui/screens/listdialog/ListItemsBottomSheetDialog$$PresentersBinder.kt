/*
 * Connects ListItemsBottomSheetDialog to its presenter through one field descriptor for the
 * property named "presenter", with a null tag and ListItemsDialogPresenter as the presenter class.
 * Creating the presenter is left to the dialog's buildPresenter.
 */
package com.selvenex.baseui.screens.listdialog

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ListItemsBottomSheetDialog$$PresentersBinder` : PresenterBinder<ListItemsBottomSheetDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ListItemsBottomSheetDialog>> {
        return mutableListOf<PresenterField<in ListItemsBottomSheetDialog>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<ListItemsBottomSheetDialog>("presenter", null, ListItemsDialogPresenter::class.java) {

        override fun bind(`object`: ListItemsBottomSheetDialog, presenter: MvpPresenter<*>) {
            setPresenter(`object`, presenter)
        }

        override fun providePresenter(`object`: ListItemsBottomSheetDialog) = createPresenter(`object`)

        fun setPresenter(`object`: ListItemsBottomSheetDialog, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if a presenter of any other type is
            // supplied.
            `object`.presenter = presenter as ListItemsDialogPresenter
        }

        fun createPresenter(`object`: ListItemsBottomSheetDialog) = `object`.buildPresenter()
    }
}
