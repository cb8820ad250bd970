/*
 * Describes a schematic from Firebase; keys absent from the data keep their defaults, so a missing
 * id stays -1.
 */
package com.selvenex.data.model.trick.firebase

import com.selvenex.domain.model.internationalization.MultiString

data class SchematicModel(
    val id: Int = -1,
    val horizontalUrl: String = "",
    val verticalUrl: String = "",
    val description: MultiString = MultiString()
)
