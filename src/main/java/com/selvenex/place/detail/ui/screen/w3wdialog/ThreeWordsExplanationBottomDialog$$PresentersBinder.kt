/*
 * Binds the dialog's one presenter field for Moxy. Creation is delegated to the dialog's
 * createPresenter, and the instance Moxy returns is cast to ThreeWordsExplanationPresenter and
 * written into the dialog's presenter property.
 */
package com.selvenex.place.detail.ui.screen.w3wdialog

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `ThreeWordsExplanationBottomDialog$$PresentersBinder` : PresenterBinder<ThreeWordsExplanationBottomDialog>() {

    override fun getPresenterFields() =
        arrayListOf<PresenterField<in ThreeWordsExplanationBottomDialog>>(PresenterBinding())

    /**
     * The name "presenter" and the null tag must match the dialog's field, and the class tells
     * Moxy which presenter type it holds.
     */
    inner class PresenterBinding : PresenterField<ThreeWordsExplanationBottomDialog>(
        "presenter",
        null,
        ThreeWordsExplanationPresenter::class.java
    ) {
        override fun providePresenter(delegated: ThreeWordsExplanationBottomDialog): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: ThreeWordsExplanationBottomDialog, presenter: MvpPresenter<*>) {
            container.presenter = presenter as ThreeWordsExplanationPresenter
        }
    }
}
