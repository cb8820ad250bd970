/*
 * Kinds of skating places and shops, plus UNKNOWN for any other kind.
 */
package com.selvenex.domain.model.maps;

public enum PlaceType {

    SLALOM,
    FIGURES,
    HOCKEY,
    PLACE_TO_SKATE,
    ROLLER_DROME,
    ROLLER_SHOP,
    STAIRS,
    UNKNOWN

}
