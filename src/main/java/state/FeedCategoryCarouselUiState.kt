package state

import com.selvenex.domain.model.category.FeedCategory

/** The category carousel and its selected category. */
data class FeedCategoryCarouselUiState(val categories: List<FeedCategory>, val selected: FeedCategory)
