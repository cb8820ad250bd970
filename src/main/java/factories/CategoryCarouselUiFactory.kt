/*
 * Wraps the categories and the selected one into the carousel state, unchanged.
 */
package factories

import com.selvenex.domain.model.category.FeedCategory
import javax.inject.Inject
import state.FeedCategoryCarouselUiState

class CategoryCarouselUiFactory @Inject constructor() {

    fun create(categories: List<FeedCategory>, selected: FeedCategory): FeedCategoryCarouselUiState =
        FeedCategoryCarouselUiState(categories, selected)
}
