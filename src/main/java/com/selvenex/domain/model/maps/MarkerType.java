/*
 * Kinds of map markers; PLACE is the only one.
 */
package com.selvenex.domain.model.maps;

public enum MarkerType {

    PLACE

}
