package state

import com.selvenex.domain.model.category.FeedCategory
import com.selvenex.domain.model.tooltip.OnboardingType

/** The feed's frame for the selected category: signed in or not, with or without the pro banner and an onboarding prompt. */
sealed class FeedScreenStateUi {

    object Loading : FeedScreenStateUi()

    data class Unauthorized(val category: FeedCategory, val showProBanner: Boolean, val onboarding: OnboardingType? = null) : FeedScreenStateUi()

    data class Authorized(val category: FeedCategory, val showProBanner: Boolean, val onboarding: OnboardingType? = null) : FeedScreenStateUi()
}
