/*
 * Turns stored filter keys back into trick filters, one per key, in the same order.
 */
package mappers

import com.selvenex.domain.model.internationalization.MultiString
import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickDifficulty
import com.selvenex.domain.model.trick.filter.ContentFilter
import com.selvenex.domain.model.trick.filter.DifficultyFilter
import com.selvenex.domain.model.trick.filter.FilterContentProperty
import com.selvenex.domain.model.trick.filter.TagFilter
import com.selvenex.domain.model.trick.filter.TrickFilter
import javax.inject.Inject

/** Filter keys as filters: a content property's or a difficulty's name, else a tag id. */
class FilterKeysExtractor @Inject constructor() {

    /**
     * Content property names are tried first, so a key naming both a property and a difficulty
     * becomes a ContentFilter. Any other key, a typo included, becomes a tag filter with that id
     * and an empty title.
     */
    fun extract(keys: List<String>): List<TrickFilter> = keys.map { key ->
        FilterContentProperty.values().find { it.name == key }?.let(::ContentFilter)
            ?: TrickDifficulty.values().find { it.name == key }?.let(::DifficultyFilter)
            ?: TagFilter(Tag(key, MultiString()))
    }
}
