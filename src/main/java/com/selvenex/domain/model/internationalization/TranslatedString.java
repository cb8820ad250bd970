/*
 * One translated text with a boolean auto flag. The two-argument constructor sets both together;
 * the no-argument constructor and setters let a mapper fill them one at a time.
 */
package com.selvenex.domain.model.internationalization;

public class TranslatedString {
    private boolean auto;
    private String text;

    public TranslatedString() {
    }

    public TranslatedString(String text, boolean auto) {
        this.text = text;
        this.auto = auto;
    }

    public String getText() {
        return this.text;
    }

    public boolean isAuto() {
        return this.auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setText(String text) {
        this.text = text;
    }
}
