/*
 * Lists the kinds of extra hint that can go with a prediction.
 */
package com.selvenex.domain.model.prediction;

public enum AdditionalInfoType {
	BEND_KNEES,
	PRO,
	COLOR_DIFFICULTY,
	TRICKS_ARE_ADDED,
	WARM_UP
}
