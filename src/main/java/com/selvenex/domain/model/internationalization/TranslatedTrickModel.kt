/*
 * Maps each Locale to a Language value, with at most one entry per locale.
 */
package com.selvenex.domain.model.internationalization

import java.util.Locale

data class TranslatedTrickModel(
    val languages: Map<Locale, Language>
)
