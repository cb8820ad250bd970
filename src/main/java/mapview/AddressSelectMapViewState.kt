/*
 * Records the address picker map's view calls in Moxy: each method becomes a tagged ViewCommand
 * that its strategy keeps or drops and that runs on every attached view. The hints and both row
 * kinds share the "item" tag, so only the newest of them reaches a re-attached view; camera and
 * result commands run once.
 */
package mapview

import contract.AddressSelectMapView

import com.selvenex.domain.model.maps.Coordinate
import commands.OpenAddressInfoCommand
import commands.OpenCoordinateInfoCommand
import model.AddressUiModel
import model.CoordinateUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** Commands with one tag replace each other, so a re-attached view gets only the latest of each. */
class AddressSelectMapViewState : MvpViewState<AddressSelectMapView>(), AddressSelectMapView {

    override fun setLimitHint(message: String) = apply("title", AddToEndSingleTagStrategy::class.java) { it.setLimitHint(message) }

    /**
     * Camera moves run once and are not replayed, so a re-attached view does not jump again.
     */
    override fun showCurrentLocation(coordinate: Coordinate) =
        apply("camera", OneExecutionStateStrategy::class.java) { it.showCurrentLocation(coordinate) }

    override fun moveCamera(coordinate: Coordinate, zoom: Float) =
        apply("camera", OneExecutionStateStrategy::class.java) { it.moveCamera(coordinate, zoom) }

    override fun showEmptyHint(text: String) = apply("item", AddToEndSingleTagStrategy::class.java) { it.showEmptyHint(text) }

    override fun showSearchHint(text: String) = apply("item", AddToEndSingleTagStrategy::class.java) { it.showSearchHint(text) }

    override fun showAddressItem(uiModel: AddressUiModel) = apply("item", AddToEndSingleTagStrategy::class.java) { it.showAddressItem(uiModel) }

    override fun showCoordinateItem(uiModel: CoordinateUiModel) =
        apply("item", AddToEndSingleTagStrategy::class.java) { it.showCoordinateItem(uiModel) }

    /**
     * Opening an info screen is one-shot, so a re-attached view does not open it a second time.
     */
    override fun openAddressInfo(command: OpenAddressInfoCommand) =
        apply("result", OneExecutionStateStrategy::class.java) { it.openAddressInfo(command) }

    override fun openCoordinateInfo(command: OpenCoordinateInfoCommand) =
        apply("result", OneExecutionStateStrategy::class.java) { it.openCoordinateInfo(command) }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(tag: String, strategy: Class<out StateStrategy>, call: (AddressSelectMapView) -> Unit) {
        val command = object : ViewCommand<AddressSelectMapView>(tag, strategy) {
            override fun apply(view: AddressSelectMapView) = call(view)
        }
        // The strategy records the command before any view check, so a call made with no view
        // attached waits in viewCommands for the next attach.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        // Afterwards the strategy may drop it; OneExecutionStateStrategy removes a command that
        // has run.
        viewCommands.afterApply(command)
    }
}
