/*
 * Reads and writes each onboarding type's shown flag in PreferenceRepository. setShown bumps a
 * counter, which makes every observeShouldShow collector re-read the flag. Repeated answers are
 * filtered out.
 */
package tooltip

import com.selvenex.domain.model.tooltip.OnboardingType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import repository.PreferenceRepository

/** Whether a tooltip or onboarding hint is still to be shown; once shown it stays hidden. */
@Singleton
class TooltipVisibilityUseCase @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {

    /**
     * A change counter, not data. Its value carries no meaning beyond being new.
     */
    private val changes = MutableStateFlow(0)

    fun shouldShow(type: OnboardingType): Boolean = !preferenceRepository.isTooltipShown(type)

    fun observeShouldShow(type: OnboardingType): Flow<Boolean> =
        changes.map { shouldShow(type) }.distinctUntilChanged()

    fun setShown(type: OnboardingType, shown: Boolean) {
        preferenceRepository.setTooltipShown(type, shown)
        // StateFlow skips equal values, so incrementing always gives a new value and wakes
        // collectors. The write above comes first, so the re-read sees it.
        changes.value++
    }
}
