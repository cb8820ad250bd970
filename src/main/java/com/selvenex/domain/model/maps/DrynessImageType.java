/*
 * Image kinds for a dryness state: dry, snow, rain, or UNDEFINED.
 */
package com.selvenex.domain.model.maps;

public enum DrynessImageType {

	DRY,
	SNOW,
	RAIN,
	UNDEFINED

}
