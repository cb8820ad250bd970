/*
 * Tells Moxy which fragment field holds the presenter and how to create and assign it. The
 * getPresenterFields method returns one binding, for the field named "presenter". Moxy asks that
 * binding for a presenter, which comes from the fragment's createPresenter. It then binds the
 * presenter by casting it and writing fragment.presenter.
 */
package com.selvenex.onboarding.ui.screens

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OnboardingFragment$$PresentersBinder` : PresenterBinder<OnboardingFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OnboardingFragment>> {
        val list: MutableList<PresenterField<in OnboardingFragment>> = ArrayList<PresenterField<in OnboardingFragment>>(1)
        list.add(PresenterFieldBinding())
        return list
    }

    inner class PresenterFieldBinding : PresenterField<Any>(
        "presenter",
        null,
        OnboardingPresenter::class.java
    ) {

        public override fun bind(fragment: Any, presenter: MvpPresenter<*>) {
            // The casts throw ClassCastException for any other type, so this binding works only
            // with OnboardingFragment and OnboardingPresenter.
            this.bindPresenter(fragment as OnboardingFragment, presenter)
        }

        public override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return this.providePresenterFor(delegated as OnboardingFragment)
        }

        fun bindPresenter(fragment: OnboardingFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as OnboardingPresenter
        }

        fun providePresenterFor(fragment: OnboardingFragment): MvpPresenter<*> {
            return fragment.createPresenter()
        }
    }
}
