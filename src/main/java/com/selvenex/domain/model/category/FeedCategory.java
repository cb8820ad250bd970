/*
 * Lists feed categories and maps the ones that also exist as trick categories onto TrickCategory.
 */
package com.selvenex.domain.model.category;

public enum FeedCategory {
    SKILLS,
    SLALOM,
    SLALOM_COMBOS,
    SLIDES,
    JUMPS,
    UNDEFINED;

    /**
     * SLALOM, SLIDES and JUMPS map by name. SKILLS, SLALOM_COMBOS and UNDEFINED return null, so
     * SLALOM_COMBOS does not fall back to SLALOM.
     */
    public final TrickCategory asTrickCategory() {
        switch (this) {
            case SLALOM:
                return TrickCategory.SLALOM;
            case SLIDES:
                return TrickCategory.SLIDES;
            case JUMPS:
                return TrickCategory.JUMPS;
            default:
                return null;
        }
    }
}
