/*
 * Holds a feedback type, which stays reassignable, and a mutable map of field values.
 */
package com.selvenex.domain.model.feedback

data class FeedbackValueWrapper(
    var feedbackType: FeedbackType,
    val feedbackFields: MutableMap<FieldType, String> = mutableMapOf(
        FieldType.EMAIL to "",
        FieldType.TRICK_NAME to "",
        FieldType.TRICK_CATEGORY to "",
        FieldType.TRICK_VIDEO to "",
        FieldType.DESCRIPTION to ""
    )
)
