/*
 * A bottom sheet dialog that shows a description text and closes when its root view is tapped.
 * Moxy gets the presenter through the binder, which calls createPresenter. That pulls a fresh
 * presenter from the injected provider and hands it the navigation arguments. The presenter then
 * pushes text through showDescription and asks for closing through close.
 */
package com.selvenex.ui.screens.prodialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import params.ListsProDialogParams as InitParams
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import extensions.onClick
import h7.bindView
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.args
import navigation.BaseDialogCompanion
import prodialog.R
import ok.PresenterProvider
import views.ListsProDialogView

class ListsProDialogBottomDialog : BaseBottomDialog(), BottomDialogCallbacks, ListsProDialogView {

	@InjectPresenter
	lateinit var presenter: ListsProDialogBottomPresenter

	@Inject
	lateinit var provider: PresenterProvider<ListsProDialogBottomPresenter>

	private val rootView: View by bindView(R.id.dialog_lists_pro_root)
	private val descriptionView: TextView by bindView(R.id.dialog_lists_pro_tv_description)

	override fun close() {
		// The state-loss variant lets closing succeed even after the host has saved its instance
		// state.
		dismissAllowingStateLoss()
	}

	override fun layoutRes() = R.layout.dialog_lists_pro

	override fun showDescription(description: String) {
		descriptionView.text = description
	}

	@ProvidePresenter
	fun createPresenter(): ListsProDialogBottomPresenter = provider.get().apply {
		// args() must hold an InitParams or the cast throws. The params must be set before the
		// first attach, because that is when the presenter reads isPro.
		setInitParams(args() as InitParams)
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		// A tap anywhere on the root only reports to the presenter, which decides to close and
		// navigate.
		rootView.onClick { presenter.onCloseClicked() }
	}

	override fun restoreState(savedState: Bundle?) {
	}

	companion object : BaseDialogCompanion() {
		override fun dialogClass() = ListsProDialogBottomDialog::class.java
	}
}
