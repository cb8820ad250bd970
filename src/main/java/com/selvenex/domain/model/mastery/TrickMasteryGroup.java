/*
 * Lists the groups tricks can be shown in by mastery: all, to repeat, recently repeated.
 */
package com.selvenex.domain.model.mastery;

public enum TrickMasteryGroup {
	All,
	ToRepeat,
	RecentlyRepeated,
}
