package factory

import com.selvenex.domain.model.category.FeedCategory
import javax.inject.Inject
import state.FeedScreenStateUi

/** The pro banner shows only to users without pro. */
class FeedScreenStateFactory @Inject constructor() {

    fun create(category: FeedCategory, isAuthorized: Boolean, isPro: Boolean): FeedScreenStateUi =
        if (isAuthorized) {
            FeedScreenStateUi.Authorized(category, showProBanner = !isPro)
        } else {
            FeedScreenStateUi.Unauthorized(category, showProBanner = !isPro)
        }
}
