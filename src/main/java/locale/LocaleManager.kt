package locale

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.selvenex.yury.rollertutor.R
import java.util.Locale
import javax.inject.Inject
import repository.PreferenceRepository

/** The app's languages; content is written in English and Russian, the others only in part. */
enum class AppLanguage(val code: String, @StringRes val title: Int) {
    EN("en", R.string.language_english),
    RU("ru", R.string.language_russian),
    ES("es", R.string.language_spanish),
    PT("pt", R.string.language_portuguese);

    /** Whether the user is told that the content is only partly translated. */
    fun requiresNotice(): Boolean = this == ES || this == PT
}

/** The language the app shows: chosen in settings, else the device's. */
class LocaleManager @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {

    fun getLanguage(): AppLanguage {
        val code = preferenceRepository.getLanguage() ?: Locale.getDefault().language
        return AppLanguage.values().firstOrNull { it.code == code } ?: AppLanguage.EN
    }

    fun setLanguage(language: AppLanguage) {
        preferenceRepository.setLanguage(language.code)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.code))
    }
}
