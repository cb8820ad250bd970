/*
 * Lists the sections that settings are sorted into, from general to other.
 */
package com.selvenex.domain.model.settings;

public enum SettingGroup {
	GENERAL,
	SKATE,
	LEARN,
	ABOUT,
	OTHER
}
