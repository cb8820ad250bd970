/*
 * Holds one schematic: a required vertical image URL, an optional horizontal one, and a localized
 * description.
 */
package com.selvenex.domain.model.trick

import com.selvenex.domain.model.internationalization.MultiString

data class Schematic(
    val id: Long,
    val horizontalUrl: String?,
    val verticalUrl: String,
    val description: MultiString
)
