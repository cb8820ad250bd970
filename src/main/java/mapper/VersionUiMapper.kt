/*
 * Turns the version history into display cards.
 */
package mapper

import com.selvenex.domain.model.settings.VersionHistoryModel
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import version.VersionUi

/** Version cards, newest first: the version's name, its date and its notes. */
class VersionUiMapper @Inject constructor() {

    /**
     * Sorted by versionCode, not by date. The date is read as epoch milliseconds and formatted
     * short in the device locale, and notes missing in the current language become empty.
     */
    fun map(versions: List<VersionHistoryModel>): List<VersionUi> =
        versions.sortedByDescending { it.versionCode }.map { version ->
            VersionUi(
                title = version.versionName,
                date = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(version.date)),
                description = version.text.getCurrentLanguage().orEmpty(),
            )
        }
}
