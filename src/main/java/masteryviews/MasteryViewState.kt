package masteryviews

import com.airbnb.epoxy.EpoxyModel
import masterymodels.MasteryUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy

/** The tricks and the empty state share one tag: the later of the two is what a reattached view shows. */
class MasteryViewState : MvpViewState<MasteryView>(), MasteryView {

    override fun renderMastery(model: MasteryUiModel) =
        apply(Command("content", AddToEndSingleTagStrategy::class.java) { it.renderMastery(model) })

    override fun setTitle(title: String) = apply(Command("setTitle", AddToEndSingleStrategy::class.java) { it.setTitle(title) })

    override fun showEpoxyModel(epoxyModel: EpoxyModel<*>) =
        apply(Command("content", AddToEndSingleTagStrategy::class.java) { it.showEpoxyModel(epoxyModel) })

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(command: ViewCommand<MasteryView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    private class Command(
        tag: String,
        strategy: Class<out moxy.viewstate.strategy.StateStrategy>,
        private val action: (MasteryView) -> Unit,
    ) : ViewCommand<MasteryView>(tag, strategy) {
        override fun apply(view: MasteryView) = action(view)
    }
}
