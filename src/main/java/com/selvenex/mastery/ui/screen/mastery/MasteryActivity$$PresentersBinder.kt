package com.selvenex.mastery.ui.screen.mastery

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this class up by its name; the presenter comes from the activity's createPresenter.
class `MasteryActivity$$PresentersBinder` : PresenterBinder<MasteryActivity>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<in MasteryActivity>>(PresenterBinding())

    inner class PresenterBinding : PresenterField<MasteryActivity>("presenter", null, MasteryPresenter::class.java) {
        override fun providePresenter(delegated: MasteryActivity): MvpPresenter<*> = delegated.createPresenter()

        override fun bind(container: MasteryActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as MasteryPresenter
        }
    }
}
