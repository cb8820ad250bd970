package com.selvenex.domain.model.trick.filter

import com.selvenex.domain.model.trick.Tag

/**
 * Two filters with equal tags compare equal, as a data class.
 */
data class TagFilter(val tag: Tag) : TrickFilter
