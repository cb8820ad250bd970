/*
 * Tells Moxy how to fill the dialog's presenter field. It exposes a single field entry whose
 * provider calls the dialog's createPresenter, and whose binder assigns the resulting presenter
 * back to the dialog.
 */
package com.selvenex.ui.screens.prodialog

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ListsProDialogBottomDialog$$PresentersBinder` : PresenterBinder<ListsProDialogBottomDialog>() {
	override fun getPresenterFields() = arrayListOf<PresenterField<in ListsProDialogBottomDialog>>(
		PresenterFieldImpl()
	)

	inner class PresenterFieldImpl : PresenterField<ListsProDialogBottomDialog>(
		"presenter",
		null,
		ListsProDialogBottomPresenter::class.java
	) {
		fun setPresenter(
			dialog: ListsProDialogBottomDialog,
			mvpPresenter: MvpPresenter<*>
		) {
			// The cast throws if the presenter has another type. It relies on the class token
			// given to the field constructor above.
			dialog.presenter = mvpPresenter as ListsProDialogBottomPresenter
		}

		fun createPresenter(
			dialog: ListsProDialogBottomDialog
		): MvpPresenter<*> = dialog.createPresenter()

		override fun bind(targetObject: ListsProDialogBottomDialog, presenter: MvpPresenter<*>) =
			setPresenter(targetObject, presenter)

		override fun providePresenter(delegated: ListsProDialogBottomDialog) =
			createPresenter(delegated)
	}
}
