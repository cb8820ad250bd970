/*
 * Levels of address detail: city, full address or none.
 */
package com.selvenex.domain.model.cities;

public enum AddressLimit {
    CITY,
    ADDRESS,
    NONE
}
