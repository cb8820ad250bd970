/*
 * Pairs a tag's string id with its localized text, both empty by default.
 */
package com.selvenex.data.model.trick.firebase

import com.selvenex.domain.model.internationalization.MultiString

data class TagModel(
    val id: String = "",
    val tag: MultiString = MultiString()
)
