/*
 * The dialog's two calls, annotated with the same strategies its view state gives each command.
 */
package u7

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import t7.ConfirmationUiModel

interface ConfirmationDialogView : MvpView {

    @AddToEndSingle
    fun render(uiModel: ConfirmationUiModel)

    @OneExecution
    fun close()
}
