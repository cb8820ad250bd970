/*
 * Builds the three theme choices for the dialog. Each is keyed by its AppCompatDelegate night-mode
 * constant written as a string, and the one equal to the stored night mode is checked.
 */
package options

import androidx.appcompat.app.AppCompatDelegate
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import repository.PreferenceRepository
import resources.ResourceWrapper
import screens.DialogItem

/** The theme dialog's options; an option's id is its night mode. */
class ThemeOptionsMapper @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val resourceWrapper: ResourceWrapper,
) {

    fun createOptions(): List<DialogItem> {
        val current = preferenceRepository.preferences.nightMode
        // Items keep this order: system, light, dark. A stored mode that matches none of the three
        // leaves no item checked.
        return listOf(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM to R.string.theme_system,
            AppCompatDelegate.MODE_NIGHT_NO to R.string.theme_light,
            AppCompatDelegate.MODE_NIGHT_YES to R.string.theme_dark
        ).map { (mode, title) -> DialogItem(mode.toString(), resourceWrapper.getString(title), mode == current) }
    }
}
