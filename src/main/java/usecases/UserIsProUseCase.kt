package usecases

import javax.inject.Inject
import repository.PreferenceRepository

/** Whether the user has the pro upgrade, as the store last answered. */
class UserIsProUseCase @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {

    fun isPro(): Boolean = preferenceRepository.isProPurchased()

    fun execute(): Boolean = isPro()

    /** Pro-only tricks are open to pro users only. */
    fun areTricksAvailable(): Boolean = isPro()
}
