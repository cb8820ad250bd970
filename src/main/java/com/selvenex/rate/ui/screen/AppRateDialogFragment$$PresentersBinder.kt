/*
 * Connects the rate dialog fragment's presenter field to Moxy. It returns a single binding for the
 * field named "presenter": when Moxy needs a presenter, the binding asks the fragment's
 * createPresenter for one, and when Moxy binds it, the binding writes the instance into the
 * fragment's field.
 */
package com.selvenex.rate.ui.screen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

internal class `AppRateDialogFragment$$PresentersBinder` : PresenterBinder<AppRateDialogFragment>() {

    inner class PresenterFieldBinding :
        PresenterField<AppRateDialogFragment>("presenter", null, AppRateDialogPresenter::class.java) {

        fun setPresenter(target: AppRateDialogFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter passed in is of any type other
            // than AppRateDialogPresenter.
            target.presenter = presenter as AppRateDialogPresenter
        }

        fun getPresenter(target: AppRateDialogFragment): MvpPresenter<*> {
            return target.createPresenter()
        }

        override fun bind(target: AppRateDialogFragment, presenter: MvpPresenter<*>) {
            setPresenter(target, presenter)
        }

        override fun providePresenter(delegated: AppRateDialogFragment): MvpPresenter<*> {
            return getPresenter(delegated)
        }
    }

    override fun getPresenterFields(): List<PresenterField<in AppRateDialogFragment>> {
        // The capacity of 1 matches the single binding added below.
        val fields = ArrayList<PresenterField<in AppRateDialogFragment>>(1)
        fields.add(PresenterFieldBinding())
        return fields
    }
}
