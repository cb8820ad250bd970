/*
 * Moxy's view state for the place detail screen: each call becomes a command queued by its
 * strategy and run on every attached view, so a view attached later replays what is kept.
 */
package view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import placeview.PlaceDetailView
import uimodel.PlaceUiModel
import uimodel.ThreeWordsUiModel

class PlaceDetailViewState : MvpViewState<PlaceDetailView>(), PlaceDetailView {

    override fun showPlace(uiModel: PlaceUiModel) {
        apply(ShowPlaceCommand(uiModel))
    }

    override fun showThreeWords(uiModel: ThreeWordsUiModel) {
        apply(ShowThreeWordsCommand(uiModel))
    }

    override fun reloadPlace() {
        apply(ReloadPlaceCommand())
    }

    override fun close() {
        apply(CloseCommand())
    }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(command: ViewCommand<PlaceDetailView>) {
        viewCommands.beforeApply(command)
        // When nothing is attached the command only waits in the queue; afterApply runs only after
        // a real execution.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle drops the earlier command of this class, so after two showPlace calls a new
     * view sees only the second model.
     */
    inner class ShowPlaceCommand(
        private val uiModel: PlaceUiModel,
    ) : ViewCommand<PlaceDetailView>("showPlace", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceDetailView) = view.showPlace(uiModel)
    }

    inner class ShowThreeWordsCommand(
        private val uiModel: ThreeWordsUiModel,
    ) : ViewCommand<PlaceDetailView>("showThreeWords", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceDetailView) = view.showThreeWords(uiModel)
    }

    /**
     * Reload and close are one-execution: they leave the queue once run, so a recreated view does
     * not reload or close again.
     */
    inner class ReloadPlaceCommand : ViewCommand<PlaceDetailView>("reloadPlace", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceDetailView) = view.reloadPlace()
    }

    inner class CloseCommand : ViewCommand<PlaceDetailView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceDetailView) = view.close()
    }
}
