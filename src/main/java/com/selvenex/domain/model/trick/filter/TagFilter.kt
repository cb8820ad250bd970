package com.selvenex.domain.model.trick.filter

import com.selvenex.domain.model.trick.Tag

/**
 * Two filters with equal tags compare equal, as a data class; [selected] (shown checked at
 * first) takes no part in that.
 */
data class TagFilter(val tag: Tag) : TrickFilter {
    var selected = false
        private set

    constructor(tag: Tag, selected: Boolean) : this(tag) {
        this.selected = selected
    }
}
