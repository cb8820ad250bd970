/*
 * Groups user id, system info, app version, language and a Long date for feedback.
 */
package com.selvenex.domain.model.feedback

data class FeedbackMetadata(
    val userId: String,
    val systemInfo: String,
    val appVersion: String,
    val currentLanguage: String,
    val date: Long
)
