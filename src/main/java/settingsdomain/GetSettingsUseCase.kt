/*
 * Assembles the settings rows in display order. A choice row shows the title of its selected
 * option, a switch row its stored state, and an action row carries only its type.
 * Single.fromCallable defers all of this to subscription, so options and preferences are read
 * then, on the subscribing scheduler, and a thrown exception becomes the Single's error.
 */
package settingsdomain

import categories.FavoriteCategoryOptionsFactory
import com.selvenex.domain.model.settings.SettingType
import io.reactivex.Single
import javax.inject.Inject
import options.LanguageOptionsMapper
import options.ThemeOptionsMapper
import options.UnitTypeOptionsFactory
import repository.PreferenceRepository
import screens.DialogItem

/** One row of the settings list: a choice shows its [value], a switch its [checked] state. */
data class Setting(val type: SettingType, val value: String? = null, val checked: Boolean? = null)

/** The settings list with the current values; log out only for a signed-in user. */
class GetSettingsUseCase @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val languageOptionsMapper: LanguageOptionsMapper,
    private val themeOptionsMapper: ThemeOptionsMapper,
    private val favoriteCategoryOptionsFactory: FavoriteCategoryOptionsFactory,
    private val unitTypeOptionsFactory: UnitTypeOptionsFactory,
) {

    fun getSettings(): Single<List<Setting>> = Single.fromCallable {
        // listOfNotNull drops only the log-out row, when no user id is stored; every other row is
        // always present.
        listOfNotNull(
            Setting(SettingType.LANGUAGE, selected(languageOptionsMapper.createOptions())),
            Setting(SettingType.THEME, selected(themeOptionsMapper.createOptions())),
            Setting(SettingType.FAVORITE_CATEGORY, selected(favoriteCategoryOptionsFactory.createOptions())),
            Setting(SettingType.UNIT_TYPE, selected(unitTypeOptionsFactory.createOptions())),
            Setting(SettingType.TRICK_NOTIFICATIONS, checked = preferenceRepository.isTrickNotificationsEnabled()),
            Setting(SettingType.UNFINISHED_VIDEOS, checked = preferenceRepository.isUnfinishedVideosEnabled()),
            Setting(SettingType.RESTORE_PURCHASE),
            Setting(SettingType.FEEDBACK),
            Setting(SettingType.FOUND_BUG),
            Setting(SettingType.PRIVACY),
            Setting(SettingType.THANKS),
            Setting(SettingType.ABOUT),
            Setting(SettingType.LOG_OUT).takeIf { preferenceRepository.getUserId() != null }
        )
    }

    /**
     * An option list with no selected item, or an empty one, leaves the row's value null.
     */
    private fun selected(options: List<DialogItem>): String? = options.firstOrNull { it.selected }?.title
}
