/*
 * Presenter calls for a list dialog: a title, which may be null, its items, and closing.
 */
package views

import com.airbnb.epoxy.SimpleEpoxyModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ListItemsDialogView : MvpView {

    @AddToEndSingle
    fun showTitle(title: String?)

    @AddToEndSingle
    fun showItems(items: List<SimpleEpoxyModel>)

    @OneExecution
    fun close()
}
