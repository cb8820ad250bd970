/*
 * Moxy view state for TrickListView. Each call wraps the view method in a command, records it
 * under a strategy, then applies it to every attached view. A view that attaches later receives
 * the recorded state. Commands sharing a tag replace one another, and reset and close are one-shot
 * commands.
 */
package cb

import bb.FilterType
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.domain.model.trick.filter.TrickFilter
import e7.AdModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

class TrickListViewViewState : MvpViewState<TrickListView>(), TrickListView {

    /**
     * AddToEndSingleStrategy keeps only the newest command with this name, so a reattached view
     * gets just the last title.
     */
    override fun setTitle(title: String) = single("setTitle") { it.setTitle(title) }
    override fun setSubtitle(subtitle: String) = single("setSubtitle") { it.setSubtitle(subtitle) }
    override fun setWidgets(widgets: List<EpoxyModel<*>>) = single("setWidgets") { it.setWidgets(widgets) }
    override fun setCategoryName(name: String) = single("setCategoryName") { it.setCategoryName(name) }
    /**
     * Open and hide share the tag "search" under AddToEndSingleTagStrategy, so only whichever came
     * later is replayed.
     */
    override fun openSearch() = tag("search") { it.openSearch() }
    override fun hideSearch() = tag("search") { it.hideSearch() }
    /**
     * OneExecutionStateStrategy drops the command once it has run. If no view is attached, it
     * waits in the queue and runs once on the next attach.
     */
    override fun resetSearchBar() = apply(Command("resetSearchBar", OneExecutionStateStrategy::class.java) { it.resetSearchBar() })
    /**
     * Showing and hiding ads share the tag "ads", so each replaces the other.
     */
    override fun showAds(adConfig: AdModel) = tag("ads") { it.showAds(adConfig) }
    override fun hideAds() = tag("ads") { it.hideAds() }
    /**
     * Expanded and collapsed share "categories", so only the latest panel state is replayed.
     */
    override fun showCategoriesExpanded() = tag("categories") { it.showCategoriesExpanded() }
    override fun showCategoriesCollapsed() = tag("categories") { it.showCategoriesCollapsed() }
    override fun showFilterMap(filters: Map<FilterType, List<TrickFilter>>) = single("showFilterMap") { it.showFilterMap(filters) }
    override fun closeScreen() = apply(Command("closeScreen", OneExecutionStateStrategy::class.java) { it.closeScreen() })

    private fun single(tag: String, action: (TrickListView) -> Unit) = apply(Command(tag, AddToEndSingleStrategy::class.java, action))

    private fun tag(tag: String, action: (TrickListView) -> Unit) = apply(Command(tag, AddToEndSingleTagStrategy::class.java, action))

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(command: ViewCommand<TrickListView>) {
        // Recording comes first, so the command is kept even when no view is attached.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-shot command stays queued for the next
        // attached view.
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        // Lets the strategy remove a command after it has run, which is how the one-shot commands
        // are dropped.
        viewCommands.afterApply(command)
    }

    /**
     * A single command class serves every method. The lambda captures the call's arguments for
     * later replay.
     */
    private class Command(
        tag: String,
        strategy: Class<out StateStrategy>,
        private val action: (TrickListView) -> Unit,
    ) : ViewCommand<TrickListView>(tag, strategy) {
        override fun apply(view: TrickListView) = action(view)
    }
}
