package mc

import com.airbnb.epoxy.EpoxyModel
import items.ProgressCardItem
import items.ProgressMessageItem
import javax.inject.Inject

/** One Epoxy model per progress item. */
class ProgressViewModelMapper @Inject constructor() {

    fun mapToViewModels(progressUis: List<ProgressUi>): List<EpoxyModel<*>> = progressUis.map { ui ->
        when (ui) {
            is ProgressUi.CategoryCard -> ProgressCardItem().withId(ui.category.name).withModel(ui)
            is ProgressUi.MessageLink -> ProgressMessageItem().withId("message").withModel(ui)
        }
    }
}
