/*
 * Lists the two kinds of icon used for gratitude entries in settings.
 */
package com.selvenex.domain.model.settings;

public enum GratitudeIconType {
	PROFILE,
	SCHOOL
}
