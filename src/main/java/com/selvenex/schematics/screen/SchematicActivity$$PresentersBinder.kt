/*
 * Tells Moxy how to create and assign SchematicActivity's presenter. It declares one binding for
 * the presenter field, with no tag and type SchematicPresenter. The binding builds the presenter
 * through the activity's createPresenter and stores it in the field by cast.
 */
package com.selvenex.schematics.screen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SchematicActivity$$PresentersBinder` : PresenterBinder<SchematicActivity>() {
	override fun getPresenterFields(): MutableList<PresenterField<in SchematicActivity>> {
		val presenters = ArrayList<PresenterField<in SchematicActivity>>(1)
		presenters.add(PresenterFieldBinding())
		return presenters
	}

	inner class PresenterFieldBinding : PresenterField<SchematicActivity>("presenter", null, SchematicPresenter::class.java) {
		override fun bind(target: SchematicActivity, delegate: MvpPresenter<*>) {
			setPresenter(target, delegate)
		}

		override fun providePresenter(target: SchematicActivity): MvpPresenter<*> {
			return createPresenter(target)
		}

		fun setPresenter(target: SchematicActivity, presenter: MvpPresenter<*>) {
			// Assigns the activity's lateinit field; a delegate of any other type would throw
			// ClassCastException here.
			target.presenter = presenter as SchematicPresenter
		}

		fun createPresenter(target: SchematicActivity): MvpPresenter<*> {
			return target.createPresenter()
		}
	}
}
