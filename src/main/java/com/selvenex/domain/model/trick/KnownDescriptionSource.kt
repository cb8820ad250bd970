/*
 * Resolves a trick's description source text to a known source, each with a lookup key, an
 * optional second key and an optional link, falling back to UNDEFINED when no key matches.
 */
package com.selvenex.domain.model.trick

enum class KnownDescriptionSource(private val key: String, private val altKey: String? = null, val link: String? = null) {
    ZAROLIKI("zaroliki", link = "https://zaroliki.ru"),
    HOW_TO_SLALOM("howtoslalom.com", link = "https://howtoslalom.com"),
    ROLLS("rolls", "myself", link = "https://skate-app.example"),
    ROLLERSCHOOL_RU("rollerschool.ru", link = "https://www.rollerschool.ru"),
    REKIL("rekil", link = "https://coach-site.example/"),
    ROMAN_APATENKO("Jordan Vale"),
    KIRIL_YURCHENKO("morgan"),
    UNKNOWN("unknown"),
    UNDEFINED("");

    companion object {
        /**
         * Returns the first constant in declaration order whose key or altKey equals the input
         * ignoring case, so "MYSELF" resolves to ROLLS; a null altKey never matches.
         */
        fun fromKey(key: String): KnownDescriptionSource {
            return values().find { value ->
                key.equals(value.key, true) ||
                        key.equals(value.altKey, true)
            } ?: UNDEFINED
        }
    }
}
