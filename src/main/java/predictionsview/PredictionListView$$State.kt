/*
 * Moxy view state of the prediction list: each PredictionListView call becomes a command that is
 * stored according to its strategy and run on the attached views. showRecommendations is kept as
 * the single latest state and replayed to a view that attaches again. finishScreen and close run
 * once and are then dropped.
 */
package predictionsview

import com.airbnb.epoxy.EpoxyModel
import dashboardmodels.DashboardTitleModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy looks this class up by its name
class `PredictionListView$$State` : MvpViewState<PredictionListView>(), PredictionListView {

    override fun showRecommendations(titleUiModel: DashboardTitleModel, recommendationWidgets: List<EpoxyModel<*>>) {
        apply(ShowRecommendationsCommand(titleUiModel, recommendationWidgets))
    }

    override fun finishScreen() {
        apply(FinishScreenCommand())
    }

    override fun close() {
        apply(CloseCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<PredictionListView>) {
        // Stored first, so that with no view attached the command waits for the next view instead
        // of being lost.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the title and the widgets so the same models can be replayed to a re-attached view.
     */
    inner class ShowRecommendationsCommand(
        private val titleUiModel: DashboardTitleModel,
        private val recommendationWidgets: List<EpoxyModel<*>>,
    ) : ViewCommand<PredictionListView>("showRecommendations", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PredictionListView) = view.showRecommendations(titleUiModel, recommendationWidgets)
    }

    /**
     * Runs once on the current view, or on the next one if none is attached.
     */
    inner class FinishScreenCommand :
        ViewCommand<PredictionListView>("finishScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PredictionListView) = view.finishScreen()
    }

    inner class CloseCommand : ViewCommand<PredictionListView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PredictionListView) = view.close()
    }
}
