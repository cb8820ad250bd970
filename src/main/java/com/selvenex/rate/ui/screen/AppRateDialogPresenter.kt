/*
 * Turns each rate-dialog button click into a recorded rating choice followed by a request to close
 * the dialog. Only the rate choice also opens the store page. Closing goes through viewState, so
 * it reaches the fragment's closeDialog.
 */
package com.selvenex.rate.ui.screen

import rating.AppRatingActionsUseCase
import com.selvenex.baseui.base.BasePresenter
import moxy.InjectViewState
import rateview.AppRateView
import navigation.ExternalRouter
import javax.inject.Inject

@InjectViewState
class AppRateDialogPresenter @Inject constructor(
    private val externalRouter: ExternalRouter,
    private val appRatingActionsUseCase: AppRatingActionsUseCase
) : BasePresenter<AppRateView>() {

    fun onRateClicked() {
        appRatingActionsUseCase.markRated()
        externalRouter.openStorePage()
        viewState.closeDialog()
    }

    fun onLaterClicked() {
        appRatingActionsUseCase.markPostponed()
        viewState.closeDialog()
    }

    fun onNeverClicked() {
        appRatingActionsUseCase.markDeclined()
        viewState.closeDialog()
    }
}
