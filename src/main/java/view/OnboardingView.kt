/*
 * Lists the calls the onboarding presenter makes on its view; the interface-level strategy gives
 * every method AddToEndSingle by default, while OnboardingViewState picks its own strategy for
 * each call.
 */
package view

import com.airbnb.epoxy.EpoxyModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import progress.StepProgress

/** Onboarding's screen: the presenter's calls, and the fragment's own display helpers. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OnboardingView : MvpView {
    fun setBackButtonVisible(visible: Boolean)
    fun setProgress(progress: StepProgress)
    fun setModels(models: List<EpoxyModel<*>>, animate: Boolean)
    fun showUnknownStep()
    fun exit()
    fun showContent(viewModels: EpoxyModel<*>, shouldRunLayoutAnimation: Boolean)
    fun setActionAllowed(allowAction: Boolean)
    fun animateImage(resId: Int)
}
