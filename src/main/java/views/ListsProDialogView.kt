/*
 * Presenter calls for a dialog that shows a description text and can close.
 */
package views

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ListsProDialogView : MvpView {

    @AddToEndSingle
    fun showDescription(description: String)

    @OneExecution
    fun close()
}
