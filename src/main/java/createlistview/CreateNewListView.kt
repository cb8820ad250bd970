/*
 * The create list sheet's view contract. The UI model and progress flag are kept for views that
 * attach later, while close runs only once.
 */
package createlistview

import createlistmodel.CreateListUiModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface CreateNewListView : MvpView {

    @AddToEndSingle
    fun showUiModel(uiModel: CreateListUiModel)

    @AddToEndSingle
    fun setProgressVisible(visible: Boolean)

    @OneExecution
    fun close()
}
