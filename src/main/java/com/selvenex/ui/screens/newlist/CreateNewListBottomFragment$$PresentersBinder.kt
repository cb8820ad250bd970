/*
 * Hands the fragment's presenter to the Moxy framework, which calls providePresenter to obtain one
 * and bind to store it back into the fragment. The single registered field is tagged "presenter"
 * and typed to CreateNewListPresenter. Creation is delegated to the fragment's own factory method,
 * so any set-up done there also applies here.
 */
package com.selvenex.ui.screens.newlist

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CreateNewListBottomFragment$$PresentersBinder` :
  PresenterBinder<CreateNewListBottomFragment>() {

  override fun getPresenterFields(): MutableList<PresenterField<in CreateNewListBottomFragment>> {
    // Capacity 1 matches the one presenter field this fragment declares.
    val presenterFields = ArrayList<PresenterField<in CreateNewListBottomFragment>>(1)
    presenterFields.add(PresenterFieldBinder())
    return presenterFields
  }

  inner class PresenterFieldBinder : PresenterField<CreateNewListBottomFragment>(
    "presenter",
    null,
    CreateNewListPresenter::class.java
  ) {
    fun createPresenter(delegate: CreateNewListBottomFragment): MvpPresenter<*> {
      return delegate.createPresenter()
    }

    fun bindPresenter(
      delegate: CreateNewListBottomFragment,
      presenter: MvpPresenter<*>
    ) {
      // The unchecked cast relies on the field being declared for CreateNewListPresenter, so Moxy
      // only passes that presenter type here.
      delegate.presenter = presenter as CreateNewListPresenter
    }

    override fun bind(container: CreateNewListBottomFragment, presenter: MvpPresenter<*>) {
      bindPresenter(container, presenter)
    }

    override fun providePresenter(container: CreateNewListBottomFragment): MvpPresenter<*> {
      return createPresenter(container)
    }
  }
}
