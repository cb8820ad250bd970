/*
 * Stands between the create place presenter and its views. Each call is recorded as a tagged Moxy
 * command, so views that attach later are replayed the current state. Every override goes through
 * apply, which sets the strategy for that command.
 */
package z7

import com.selvenex.domain.model.maps.Coordinate
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy
import y7.CreatePlaceField
import y7.CreatePlaceUiModel

/** Commands with one tag replace each other, so a re-attached view gets only the latest of each. */
class CreatePlaceViewState : MvpViewState<CreatePlaceView>(), CreatePlaceView {

    override fun bindUiModel(uiModel: CreatePlaceUiModel) = apply("form", AddToEndSingleTagStrategy::class.java) { it.bindUiModel(uiModel) }

    override fun showMapAt(title: String, coordinate: Coordinate, zoomLevel: Float) =
        apply("map", AddToEndSingleTagStrategy::class.java) { it.showMapAt(title, coordinate, zoomLevel) }

    override fun showMarker(coordinate: Coordinate, iconRes: Int) =
        apply("marker", AddToEndSingleTagStrategy::class.java) { it.showMarker(coordinate, iconRes) }

    /**
     * Uses the one-execution strategy, so errors are delivered once and are not shown again to a
     * view that attaches later.
     */
    override fun showErrors(errors: Map<CreatePlaceField, CharSequence?>) =
        apply("errors", OneExecutionStateStrategy::class.java) { it.showErrors(errors) }

    /**
     * showProgress and hideProgress share the "progress" tag, so only the later of the two is
     * replayed.
     */
    override fun showProgress() = apply("progress", AddToEndSingleTagStrategy::class.java) { it.showProgress() }

    override fun hideProgress() = apply("progress", AddToEndSingleTagStrategy::class.java) { it.hideProgress() }

    override fun closeScreen() = apply("close", OneExecutionStateStrategy::class.java) { it.closeScreen() }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(tag: String, strategy: Class<out StateStrategy>, call: (CreatePlaceView) -> Unit) {
        val command = object : ViewCommand<CreatePlaceView>(tag, strategy) {
            override fun apply(view: CreatePlaceView) = call(view)
        }
        // beforeApply records the command by its strategy even when no view is attached, so the
        // command is replayed on the next attach.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        // afterApply lets one-execution commands remove themselves once they have run.
        viewCommands.afterApply(command)
    }
}
