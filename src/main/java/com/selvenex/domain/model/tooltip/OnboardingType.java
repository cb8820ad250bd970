/*
 * Lists each onboarding tip or tooltip the app can show, keyed by screen and purpose.
 */
package com.selvenex.domain.model.tooltip;

public enum OnboardingType {
	RECOMMENDED_DASHBOARD_TIP,
	MASTERY_DASHBOARD_SWIPE,
	MASTERY_INITIAL,
	PROGRESS_BARS_CLICK,
	USER_VIDEOS_TRICK_TOOLTIP,
	USER_VIDEOS_MAIN_INFO,
	NOTIFICATION_ENABLE
}
