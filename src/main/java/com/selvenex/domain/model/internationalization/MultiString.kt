/*
 * Holds one optional text for each of the languages en, ru, es and pt, and picks one by locale.
 * Lookups match the locale's language code against those four slots. The fallback forms return en
 * when the chosen slot is null. Equality and hashing compare only the text picked for the current
 * default locale, so two values that differ only in other languages count as equal.
 */
package com.selvenex.domain.model.internationalization

import android.os.Parcelable
import java.util.Locale
import java.util.Objects
import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiString(
    val en: String? = null,
    val ru: String? = null,
    val es: String? = null,
    val pt: String? = null
) : Parcelable {
    private fun getStringForCurrentLocale(): String? {
        // Any other language code, such as "de", gives null here.
        return when (Locale.getDefault().language) {
            "en" -> en
            "ru" -> ru
            "es" -> es
            "pt" -> pt
            else -> null
        }
    }

    // Two strings are equal when their texts for the current locale match.
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        return (other as? MultiString)?.let {
            it.getCurrentLanguage() == getCurrentLanguage()
        } ?: false
    }

    fun getCurrentLanguage(): String? {
        return getStringForCurrentLocale() ?: this.en
    }

    fun getCurrentLanguage(locale: Locale): String? {
        return when (locale.language) {
            "en" -> en
            "ru" -> ru
            "es" -> es
            "pt" -> pt
            else -> null
        }
    }

    fun getLanguageWithFallbackToDefault(locale: Locale): String? {
        return getCurrentLanguage(locale) ?: this.en
    }

    override fun hashCode(): Int {
        // Hashes the same locale-picked text that equals compares, so the result follows the
        // current default locale.
        return Objects.hash(getCurrentLanguage())
    }
}
