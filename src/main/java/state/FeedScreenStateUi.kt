package state

import com.selvenex.domain.model.category.FeedCategory

/** The feed's frame for the selected category: signed in or not, with or without the pro banner. */
sealed class FeedScreenStateUi {

    object Loading : FeedScreenStateUi()

    data class Unauthorized(val category: FeedCategory, val showProBanner: Boolean) : FeedScreenStateUi()

    data class Authorized(val category: FeedCategory, val showProBanner: Boolean) : FeedScreenStateUi()
}
