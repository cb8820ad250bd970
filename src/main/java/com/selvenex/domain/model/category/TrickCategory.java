/*
 * Trick categories. FeedCategory.asTrickCategory maps only onto the first three, never onto
 * UNDEFINED.
 */
package com.selvenex.domain.model.category;

public enum TrickCategory {
    SLALOM,
    SLIDES,
    JUMPS,
    UNDEFINED
}
