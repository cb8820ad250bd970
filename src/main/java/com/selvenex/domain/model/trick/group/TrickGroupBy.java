/*
 * Keys for grouping tricks: by difficulty, by content or by tag.
 */
package com.selvenex.domain.model.trick.group;

public enum TrickGroupBy {
    DIFFICULTY,
    CONTENT,
    TAG
}
