/*
 * Lists every AppLanguage as a dialog item keyed by its code, checks the one the locale manager
 * reports, and turns a chosen item's id back into its language.
 */
package options

import javax.inject.Inject
import locale.AppLanguage
import locale.LocaleManager
import resources.ResourceWrapper
import screens.DialogItem

/** The language dialog's options, by language code. */
class LanguageOptionsMapper @Inject constructor(
    private val localeManager: LocaleManager,
    private val resourceWrapper: ResourceWrapper,
) {

    fun createOptions(): List<DialogItem> {
        val current = localeManager.getLanguage()
        return AppLanguage.values().map {
            DialogItem(it.code, resourceWrapper.getString(it.title), it == current)
        }
    }

    /**
     * Throws NoSuchElementException when no language has this code.
     */
    fun getLanguage(id: String): AppLanguage = AppLanguage.values().first { it.code == id }
}
