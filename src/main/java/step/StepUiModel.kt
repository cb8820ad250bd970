package step

import com.selvenex.domain.model.trick.TrickCategory

/** One step of onboarding; the presenter keeps the current one to step back from it. */
sealed class StepUiModel

/** Sign in or skip. */
class FirstStepUiModel : StepUiModel() {
    var skipAction: () -> Unit = {}
        private set
    var nextAction: () -> Unit = {}
        private set

    fun onSkip(action: () -> Unit) {
        skipAction = action
    }

    fun onNext(action: () -> Unit) {
        nextAction = action
    }
}

/** The favourite trick category, [selectedCategory] when one is chosen. */
class SecondStepUiModel(val selectedCategory: TrickCategory?) : StepUiModel()

/** Allow the location, to find the user's city, or skip. */
class ThirdStepUiModel : StepUiModel() {
    var allowAction: () -> Unit = {}
        private set
    var skipAction: () -> Unit = {}
        private set

    fun onAllow(action: () -> Unit) {
        allowAction = action
    }

    fun onSkip(action: () -> Unit) {
        skipAction = action
    }
}
