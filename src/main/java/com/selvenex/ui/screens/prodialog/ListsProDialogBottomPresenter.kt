/*
 * A presenter that picks one of two description strings from the flag passed to setInitParams and
 * sends it to the view on the first attach. On a close click it dismisses the view and then
 * navigates through the router.
 */
package com.selvenex.ui.screens.prodialog

import analytics.AnalyticsScreen
import params.ListsProDialogParams as InitParams
import screens.OpenScreenCommand
import com.selvenex.baseui.base.BasePresenter
import moxy.InjectViewState
import navigation.Router
import strings.NotificationMessage
import views.ListsProDialogView
import resources.ResourceWrapper
import javax.inject.Inject

@InjectViewState
class ListsProDialogBottomPresenter @Inject constructor(
	private val router: Router,
	private val resourceWrapper: ResourceWrapper
) : BasePresenter<ListsProDialogView>() {

	/**
	 * Defaults to false, so without setInitParams the non-pro description is shown.
	 */
	private var isPro = false

	private fun loadDescription() {
		viewState.showDescription(if (isPro) {
			resourceWrapper.getString(NotificationMessage.lists_pro_description_pro)
		} else {
			resourceWrapper.getString(NotificationMessage.lists_pro_description)
		})
	}

	fun setInitParams(initParams: InitParams) {
		isPro = initParams.isPro()
	}

	fun onCloseClicked() {
		viewState.close()
		// Runs after the view is told to close, with the lists pro dialog screen and a true flag.
		router.navigateTo(OpenScreenCommand(AnalyticsScreen.LISTS_PRO_DIALOG, true))
	}

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		loadDescription()
	}

}
