/*
 * Connects FeedbackFragment's presenter field to Moxy. Its single PresenterField targets the field
 * named "presenter" and creates the instance through the fragment's providePresenter. bind stores
 * that instance back into the field with a cast.
 */
package com.selvenex.feedback.ui.screens

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Generated code from Moxy. Do not modify!
internal class `FeedbackFragment$$PresentersBinder` : PresenterBinder<FeedbackFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<in FeedbackFragment>> {
		val presenters = mutableListOf<PresenterField<in FeedbackFragment>>()
		// There is one entry because the fragment declares a single @InjectPresenter field.
		presenters.add(PresenterBinding())
		return presenters
	}

	inner class PresenterBinding : PresenterField<FeedbackFragment>(
		"presenter",
		null,
		FeedbackPresenter::class.java
	) {
		override fun bind(target: FeedbackFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as FeedbackPresenter
		}

		/**
		 * Delegates to the fragment so the injected provider and init params are used.
		 */
		override fun providePresenter(delegate: FeedbackFragment): MvpPresenter<*> = delegate.createPresenter()
	}
}
