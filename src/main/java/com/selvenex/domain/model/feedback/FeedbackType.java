/*
 * Categories a feedback message can belong to, from trick help to ideas.
 */
package com.selvenex.domain.model.feedback;

public enum FeedbackType {
    TRICK_HELP,
    FEEDBACK,
    BUG_REPORT,
    TRANSLATION,
    IDEA
}
