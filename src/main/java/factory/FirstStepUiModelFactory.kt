/*
 * Makes the first onboarding step's model and turns it into a single Epoxy card. Its next and skip
 * buttons call the model's actions.
 */
package factory

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import step.FirstStepUiModel

/** The first onboarding step: sign in, or skip onboarding. */
class FirstStepUiModelFactory @Inject constructor() {

    fun create() = FirstStepUiModel()

    /**
     * The card's id is fixed, so Epoxy treats it as the same item across rebuilds.
     */
    fun buildModels(model: FirstStepUiModel): List<EpoxyModel<*>> = listOf(
        StepWidgetModel(
            title = R.string.onboarding_first_title,
            text = R.string.onboarding_first_text,
            primaryAction = R.string.onboarding_next to { model.nextAction() },
            secondaryAction = R.string.onboarding_skip to { model.skipAction() },
        ).id("first_step")
    )
}
