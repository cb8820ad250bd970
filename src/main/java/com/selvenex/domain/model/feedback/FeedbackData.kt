/*
 * Immutable record of one feedback submission; the trick fields are nullable, so a submission can
 * exist without any trick.
 */
package com.selvenex.domain.model.feedback

data class FeedbackData(
    val feedbackId: String,
    val timestamp: Long,
    val text: String,
    val email: String,
    val feedbackType: FeedbackType,
    val language: String,
    val systemInfo: String,
    val trickCategory: String?,
    val trickName: String?,
    val trickVideo: String?,
    val userId: String,
    val version: String,
    val answered: Boolean
)
