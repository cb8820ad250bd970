/*
 * Connects the presenter field of PlaceDetailActivity to Moxy. getPresenterFields returns a single
 * PresenterField for the "presenter" property. Its providePresenter delegates to the activity's
 * createPresenter, and its bind casts the result and assigns it to the field.
 */
package com.selvenex.place.detail.ui.screen.detail.standart

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PlaceDetailActivity$$PresentersBinder` : PresenterBinder<PlaceDetailActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PlaceDetailActivity>> {
        val res = mutableListOf<PresenterField<in PlaceDetailActivity>>()
        res.add(PresenterFieldBinding())
        return res
    }

    inner class PresenterFieldBinding : PresenterField<PlaceDetailActivity>(
            "presenter", null, PlaceDetailPresenter::class.java
    ) {
        override fun bind(target: PlaceDetailActivity, presenter: MvpPresenter<*>) {
            bindPresenter(target, presenter)
        }

        override fun providePresenter(target: PlaceDetailActivity): MvpPresenter<*> {
            return getPresenterOf(target)
        }

        fun bindPresenter(target: PlaceDetailActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any presenter that is not a
            // PlaceDetailPresenter.
            target.presenter = presenter as PlaceDetailPresenter
        }

        fun getPresenterOf(target: PlaceDetailActivity): MvpPresenter<*> {
            // The presenter is built through createPresenter so it carries the activity's init params.
            return target.createPresenter()
        }
    }
}
