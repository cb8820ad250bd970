/*
 * Exposes dark theme as a Flow derived from each preferences update.
 */
package settings

import androidx.appcompat.app.AppCompatDelegate
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.PreferenceRepository

/** App-wide appearance settings read by Compose screens. */
class AppSettings @Inject constructor(preferenceRepository: PreferenceRepository) {

    /**
     * True only for MODE_NIGHT_YES; follow-system or any other night mode counts as not dark.
     */
    val darkTheme: Flow<Boolean> = preferenceRepository.preferencesUpdates
        .map { it.nightMode == AppCompatDelegate.MODE_NIGHT_YES }
}
