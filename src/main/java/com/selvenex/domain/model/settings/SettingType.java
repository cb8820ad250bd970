/*
 * Lists each setting entry type, such as language, theme, notifications, version and log out.
 */
package com.selvenex.domain.model.settings;

public enum SettingType {
	LANGUAGE,
	UNIT_TYPE,
	THEME,
	RESTORE_PURCHASE,
	FAVORITE_CATEGORY,
	TRICK_NOTIFICATIONS,
	TRICK_LAST_UPDATE,
	UNFINISHED_VIDEOS,
	FEEDBACK,
	FOUND_BUG,
	VERSION,
	PRIVACY,
	THANKS,
	ABOUT,
	LOG_OUT
}
