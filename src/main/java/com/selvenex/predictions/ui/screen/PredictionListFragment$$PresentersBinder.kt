/*
 * Wires PredictionListFragment to its presenter for Moxy: one field hands presenter creation to
 * the fragment, then stores the result in the fragment's presenter property.
 */
package com.selvenex.predictions.ui.screen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name
class `PredictionListFragment$$PresentersBinder` :
    PresenterBinder<PredictionListFragment>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in PredictionListFragment>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<PredictionListFragment>(
        "presenter",
        null,
        PredictionListPresenter::class.java
    ) {
        // Moxy asks here for a new presenter, and the fragment decides how it is built.
        override fun providePresenter(delegated: PredictionListFragment): MvpPresenter<*> =
            delegated.createPresenter()

        override fun bind(container: PredictionListFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares PredictionListPresenter as its presenter
            // class.
            container.presenter = presenter as PredictionListPresenter
        }
    }
}
