package com.selvenex.domain.model.mastery;

/**
 * Type of grouping applied to tricks.
 */
public enum TrickMasteryGroupingType {
	/**
	 * None and Recency match by exact name in valueOf(); renaming breaks lookups.
	 */
	None,
	Recency,
}
