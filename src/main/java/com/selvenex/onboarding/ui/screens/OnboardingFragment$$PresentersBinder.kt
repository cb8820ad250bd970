/*
 * Lets Moxy fill the fragment's presenter field. getPresenterFields lists one binding for the
 * field named presenter, and providePresenter obtains the instance through the fragment's
 * createPresenter. bind then stores it into the field, casting it to OnboardingPresenter.
 */
package com.selvenex.onboarding.ui.screens

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OnboardingFragment$$PresentersBinder` : PresenterBinder<OnboardingFragment>() {
    override fun getPresenterFields(): List<PresenterField<in OnboardingFragment>> =
        mutableListOf<PresenterField<in OnboardingFragment>>(PresenterFieldBinding())

    inner class PresenterFieldBinding : PresenterField<OnboardingFragment>(
        "presenter",
        null,
        OnboardingPresenter::class.java
    ) {

        override fun bind(delegate: OnboardingFragment, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as OnboardingPresenter
        }

        override fun providePresenter(delegate: OnboardingFragment): MvpPresenter<*> = delegate.createPresenter()
    }
}
