/*
 * Holds one language's description and subtitle as translated strings. Either may be null: the
 * one-argument constructor leaves subtitle null. hasDescriptionTranslation reports whether a
 * description has usable text.
 */
package com.selvenex.domain.model.internationalization;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class Language {
    private TranslatedString description;
    private TranslatedString subtitle;

    public Language() {
    }

    public Language(TranslatedString description) {
        this.subtitle = null;
        this.description = description;
    }

    public TranslatedString getDescription() {
        return this.description;
    }

    public TranslatedString getSubtitle() {
        return this.subtitle;
    }

    public boolean hasDescriptionTranslation() {
        // A null description, null text or "" all give false; any other text, even a single space,
        // gives true.
        return getDescription() == null || TextUtils.isEmpty(getDescription().getText()) ? false : true;
    }

    public void setDescription(TranslatedString description) {
        this.description = description;
    }

    public void setSubtitle(TranslatedString subtitle) {
        this.subtitle = subtitle;
    }
}
