/*
 * Moxy binder for SaveListBottomDialog's single presenter field: the dialog's createPresenter
 * builds the presenter, and bind casts it to SaveListBottomPresenter and stores it in the dialog's
 * presenter property.
 */
package com.selvenex.trick.detail.ui.screen.addToList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `SaveListBottomDialog$$PresentersBinder` : PresenterBinder<SaveListBottomDialog>() {
    override fun getPresenterFields(): List<PresenterField<in SaveListBottomDialog>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<SaveListBottomDialog>("presenter", null, SaveListBottomPresenter::class.java) {
        override fun bind(target: SaveListBottomDialog, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SaveListBottomPresenter
        }

        override fun providePresenter(target: SaveListBottomDialog): MvpPresenter<*> = target.createPresenter()
    }
}
