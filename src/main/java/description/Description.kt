package description

import com.selvenex.domain.model.internationalization.TranslatedTrickModel
import java.util.Locale
import javax.inject.Inject
import screens.DialogItem

/** The description block; [isError] when the description could not be loaded. */
class DescriptionUiModel(val text: String, val language: String?, val isError: Boolean, val previewUrl: String? = null) {
    var translationClick: () -> Unit = {}
    var helpClick: () -> Unit = {}
    fun setOnTranslationClick(listener: () -> Unit) { translationClick = listener }
    fun setOnHelpClick(listener: () -> Unit) { helpClick = listener }
}

class DescriptionUiMapper @Inject constructor() {

    /** The description in [locale]'s language, else in English, else in the first language there is. */
    fun mapDescription(model: TranslatedTrickModel, locale: Locale): DescriptionUiModel {
        val described = model.languages.filterValues { it.hasDescriptionTranslation() }
        val entry = described.entries.firstOrNull { it.key.language == locale.language }
            ?: described.entries.firstOrNull { it.key.language == Locale.ENGLISH.language }
            ?: described.entries.firstOrNull()
        return DescriptionUiModel(entry?.value?.description?.text.orEmpty(), entry?.key?.language, false)
    }

    fun mapError(throwable: Throwable) = DescriptionUiModel("", null, true)

    /** The languages the description exists in, for the language picker; the item id is the language code. */
    fun mapLanguages(model: TranslatedTrickModel): List<DialogItem> =
        model.languages.filterValues { it.hasDescriptionTranslation() }.keys.map {
            DialogItem(it.language, it.getDisplayLanguage(it), false)
        }
}
