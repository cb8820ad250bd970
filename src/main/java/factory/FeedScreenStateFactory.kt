/*
 * Picks the feed's top-level state. Signed-in and signed-out variants carry the same three values:
 * the category, the pro-banner flag and an optional notification prompt.
 */
package factory

import android.Manifest
import com.selvenex.domain.model.category.FeedCategory
import com.selvenex.domain.model.tooltip.OnboardingType
import javax.inject.Inject
import state.FeedScreenStateUi
import tooltip.TooltipVisibilityUseCase
import wrappers.PermissionWrapper

/**
 * The pro banner shows only to users without pro; the notification-enable prompt until notifications are allowed or
 * the prompt was seen.
 */
class FeedScreenStateFactory @Inject constructor(
    private val tooltipVisibilityUseCase: TooltipVisibilityUseCase,
    private val permissionWrapper: PermissionWrapper,
) {

    fun create(category: FeedCategory, isAuthorized: Boolean, isPro: Boolean): FeedScreenStateUi {
        // Keeps NOTIFICATION_ENABLE only if the tooltip use case still allows it and
        // POST_NOTIFICATIONS is not granted. For example, an allowed tooltip with the permission
        // already granted gives null.
        val onboarding = OnboardingType.NOTIFICATION_ENABLE.takeIf {
            tooltipVisibilityUseCase.shouldShow(it) && !permissionWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Only the variant depends on isAuthorized; showProBanner is the opposite of isPro in
        // both.
        return if (isAuthorized) {
            FeedScreenStateUi.Authorized(category, showProBanner = !isPro, onboarding = onboarding)
        } else {
            FeedScreenStateUi.Unauthorized(category, showProBanner = !isPro, onboarding = onboarding)
        }
    }
}
