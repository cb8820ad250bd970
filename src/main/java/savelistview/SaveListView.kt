/*
 * The save-to-list screen's Moxy view, with a view state that queues each command under a strategy
 * for attached views.
 */
package savelistview

import com.airbnb.epoxy.EpoxyModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxystate.CommandViewState

interface SaveListView : MvpView {
    fun showWidgets(listWidgets: List<EpoxyModel<*>>)
    fun dismissView()
}

// Moxy looks this class up by its name
class `SaveListView$$State` : CommandViewState<SaveListView>(), SaveListView {
    /**
     * AddToEndSingle keeps only the latest widget list, so a re-attached view gets the current
     * rows.
     */
    override fun showWidgets(listWidgets: List<EpoxyModel<*>>) =
        command("showWidgets", AddToEndSingleStrategy::class.java) { it.showWidgets(listWidgets) }
    /**
     * OneExecution runs the dismissal once and does not replay it to a re-attached view.
     */
    override fun dismissView() = command("dismissView", OneExecutionStateStrategy::class.java) { it.dismissView() }
}
