/*
 * Holds an image with its credit and link, plus localized text.
 */
package com.selvenex.domain.model.category

import com.selvenex.domain.model.internationalization.MultiString

data class About(
    val image: String,
    val imageBy: String,
    val imageLink: String,
    val text: MultiString,
)
