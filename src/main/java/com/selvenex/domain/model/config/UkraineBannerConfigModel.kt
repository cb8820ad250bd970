/*
 * Carries a banner's texts, button link and background image, with an enabled switch.
 */
package com.selvenex.domain.model.config

data class UkraineBannerConfigModel(
    val enabled: Boolean,
    val title: String,
    val description: String,
    val buttonTitle: String,
    val buttonUrl: String,
    val backgroundImg: String
)
