/*
 * Makes the third onboarding step's model and turns it into a single Epoxy card. Its allow and
 * skip buttons call the model's actions.
 */
package factory

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import step.ThirdStepUiModel

/** The third onboarding step: allow the location to find the city, or skip. */
class ThirdStepUiModelFactory @Inject constructor() {

    fun create() = ThirdStepUiModel()

    /**
     * The card's id is fixed, so Epoxy treats it as the same item across rebuilds.
     */
    fun buildModels(model: ThirdStepUiModel): List<EpoxyModel<*>> = listOf(
        StepWidgetModel(
            title = R.string.onboarding_third_title,
            text = R.string.onboarding_third_text,
            primaryAction = R.string.onboarding_allow to { model.allowAction() },
            secondaryAction = R.string.onboarding_skip to { model.skipAction() },
        ).id("third_step")
    )
}
