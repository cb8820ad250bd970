/*
 * Builds the second onboarding step: one step card, then one option per trick category, with the
 * selected one marked. Handlers set through onNext and onCategoryClick are read only when a tap
 * happens, so they may be set before or after buildModels.
 */
package factory

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import step.SecondStepUiModel

/** The second onboarding step: the favourite trick category. */
class SecondStepUiModelFactory @Inject constructor() {

    /**
     * Both start as no-ops, so a tap before a handler is set does nothing.
     */
    private var nextAction: () -> Unit = {}
    private var categoryClickAction: (TrickCategory) -> Unit = {}

    fun onNext(action: () -> Unit) {
        nextAction = action
    }

    fun onCategoryClick(action: (TrickCategory) -> Unit) {
        categoryClickAction = action
    }

    fun create(selectedCategory: TrickCategory?) = SecondStepUiModel(selectedCategory)

    fun buildModels(model: SecondStepUiModel): List<EpoxyModel<*>> {
        // Each option id comes from the enum name, for example category_SLALOM, so it stays stable
        // across rebuilds.
        val categories = CATEGORIES.map { (category, title) ->
            CategoryOptionModel(title, category == model.selectedCategory) { categoryClickAction(category) }
                .id("category_${category.name}")
        }
        val step = StepWidgetModel(
            title = R.string.onboarding_second_title,
            text = R.string.onboarding_second_text,
            primaryAction = R.string.onboarding_next to { nextAction() },
        ).id("second_step")
        // The step card comes first, then the options in CATEGORIES order.
        return listOf(step) + categories
    }

    private companion object {
        /**
         * Sets which categories are offered, in what order, and with which labels.
         */
        val CATEGORIES = listOf(
            TrickCategory.SLALOM to R.string.category_slalom,
            TrickCategory.SLIDES to R.string.category_slides,
            TrickCategory.JUMPS to R.string.category_jumps,
        )
    }
}
