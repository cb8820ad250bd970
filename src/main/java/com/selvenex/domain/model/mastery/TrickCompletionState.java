/*
 * Lists the three completion states a trick can be in: not learned, repeatable, not repeatable.
 */
package com.selvenex.domain.model.mastery;

public enum TrickCompletionState {
	NOT_LEARNED,
	REPEATABLE,
	NOT_REPEATABLE,
}
