/*
 * Builds the confirmation dialog's model from its launch parameters and hands it to the view once.
 * init must be called before the first view attach, since onFirstViewAttach reads the lateinit
 * model and throws UninitializedPropertyAccessException otherwise.
 */
package com.selvenex.confirmation.dialog.ui.screen

import com.selvenex.baseui.base.BasePresenter
import moxy.InjectViewState
import t7.ConfirmationUiModel
import u7.ConfirmationDialogView
import wc.ConfirmationInitParams
import common.DialogResultHandler
import javax.inject.Inject

@InjectViewState
class ConfirmationDialogPresenter @Inject constructor(
        private val dialogResultHandler: DialogResultHandler
) : BasePresenter<ConfirmationDialogView>() {

    private lateinit var confirmationDialogUiModel: ConfirmationUiModel

    fun init(initParams: ConfirmationInitParams) {
        confirmationDialogUiModel = ConfirmationUiModel(
                title = initParams.title,
                subtitle = initParams.subtitle,
                positiveText = initParams.positiveText,
                negativeText = initParams.negativeText
        ).apply {
            // Only confirming reports a result, sending Unit under the caller's resultKey and then
            // closing.
            positiveAction = {
                dialogResultHandler.sendResult(initParams.resultKey, Unit)
                viewState.close()
            }
            // Cancelling sends no result, so the caller hears nothing for that key.
            negativeAction = {
                viewState.close()
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.render(confirmationDialogUiModel)
    }
}
