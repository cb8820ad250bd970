/*
 * Feedback form fields, plus the nested errors a field can report: empty or invalid YouTube link.
 */
package com.selvenex.domain.model.feedback;

public enum FieldType {
    EMAIL,
    TRICK_NAME,
    TRICK_CATEGORY,
    TRICK_VIDEO,
    DESCRIPTION;

    public enum Error {
        EMPTY,
        INVALID_YOUTUBE_URL
    }

}
