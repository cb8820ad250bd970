package com.selvenex.domain.model.settings

import com.selvenex.domain.model.internationalization.MultiString

/**
 * Class representing a thank you block in settings
 *
 * @param iconType icon type of the block
 * @param title thank you: title
 * @param subtitle thank you: subtitle
 * @param link optional link
 */
data class GratitudeModel(
    val iconType: GratitudeIconType,
    val title: MultiString,
    val subtitle: MultiString,
    val link: String?
)
