/*
 * Tells Moxy how to fill the activity's presenter property. The single field entry is keyed
 * "presenter", builds the instance through the activity's createPresenter and assigns it back to
 * the activity.
 */
package com.selvenex.place.detail.ui.screen.detail.shop

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ShopDetailActivity$$PresentersBinder` : PresenterBinder<ShopDetailActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ShopDetailActivity>> = mutableListOf(
        ShopDetailPresenterField())

    inner class ShopDetailPresenterField : PresenterField<ShopDetailActivity>(
        "presenter",
        null,
        ShopDetailPresenter::class.java
    ) {
        override fun bind(`object`: ShopDetailActivity, presenter: MvpPresenter<*>) {
            // The cast relies on the instance being the ShopDetailPresenter supplied by
            // providePresenter below.
            `object`.presenter = presenter as ShopDetailPresenter
        }

        override fun providePresenter(`object`: ShopDetailActivity): MvpPresenter<*> {
            return `object`.createPresenter()
        }
    }
}
