/*
 * One banner config per language, read from JSON keys en and ru.
 */
package com.selvenex.data.model.config

data class UkraineBannerLanguageConfigFirebaseModel(
    val en: UkraineBannerConfigFirebaseModel,
    val ru: UkraineBannerConfigFirebaseModel
)
