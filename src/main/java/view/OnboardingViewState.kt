/*
 * apply wraps each view call into a one-off command with a tag and a strategy, and Moxy's command
 * queue stores or drops it before it runs on the attached views.
 */
package view

import com.airbnb.epoxy.EpoxyModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy
import progress.StepProgress

/** Moxy's view state of [OnboardingView]: keeps the commands and replays them on a new view. */
class OnboardingViewState : MvpViewState<OnboardingView>(), OnboardingView {

    override fun setBackButtonVisible(visible: Boolean) = apply("setBackButtonVisible") { it.setBackButtonVisible(visible) }

    override fun setProgress(progress: StepProgress) = apply("setProgress") { it.setProgress(progress) }

    override fun setModels(models: List<EpoxyModel<*>>, animate: Boolean) = apply("setModels") { it.setModels(models, animate) }

    /**
     * showUnknownStep and exit use the one-execution strategy, so once run on a view they leave
     * the queue and are not replayed.
     */
    override fun showUnknownStep() = apply("showUnknownStep", OneExecutionStateStrategy::class.java) { it.showUnknownStep() }

    override fun exit() = apply("exit", OneExecutionStateStrategy::class.java) { it.exit() }

    override fun showContent(viewModels: EpoxyModel<*>, shouldRunLayoutAnimation: Boolean) =
        apply("showContent") { it.showContent(viewModels, shouldRunLayoutAnimation) }

    override fun setActionAllowed(allowAction: Boolean) = apply("setActionAllowed") { it.setActionAllowed(allowAction) }

    override fun animateImage(resId: Int) = apply("animateImage") { it.animateImage(resId) }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(
        tag: String,
        strategy: Class<out StateStrategy> = AddToEndSingleStrategy::class.java,
        action: (OnboardingView) -> Unit,
    ) {
        // The anonymous command only forwards to action; the strategy class passed in decides
        // whether the queue keeps it.
        val command = object : ViewCommand<OnboardingView>(tag, strategy) {
            override fun apply(view: OnboardingView) = action(view)
        }
        viewCommands.beforeApply(command)
        // Without a view, afterApply is skipped, so a one-execution command stays queued until a
        // view attaches.
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}
