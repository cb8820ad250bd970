/*
 * Layouts a trick list can be shown in.
 */
package com.selvenex.domain.model.trick;

public enum TrickListViewMode {
    CARD,
    COMPACT,
    LEGACY
}
