/*
 * Lists the trick categories slalom, slides and jumps, plus an undefined fallback.
 */
package com.selvenex.domain.model.trick;

public enum TrickCategory {
	SLALOM,
	SLIDES,
	JUMPS,
	UNDEFINED
}
