/*
 * Lists the flags a trick can have, such as visible, pro or schematic.
 */
package com.selvenex.domain.model.trick;

public enum TrickProperty{
	VISIBLE,
	PRO,
	SCHEMATIC,
	HAS_RELATED,
	UNDEFINED
}
