/*
 * Launch activity that picks the first screen at startup: the main activity when the onboarding
 * flag in prefs is set, otherwise onboarding, tagged with the DEEPLINK analytics screen.
 */
package com.selvenex.yury.rollertutor;

import android.os.Bundle;

import com.selvenex.onboarding.ui.screens.OnboardingActivity;
import com.selvenex.yury.rollertutor.ui.MainActivity;

import base.BaseActivity;

import analytics.AnalyticsScreen;

import navigation.MainActivityNavigation;

import launchargs.OnboardingLaunchArgs;

public final class SplashScreen extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (prefs().isOnboardingCompleted()) {
			MainActivityNavigation.start(MainActivity.Companion, this, null);
		} else {
			OnboardingActivity.Companion.start(this, new OnboardingLaunchArgs(AnalyticsScreen.DEEPLINK));
		}
	}

	public SplashScreen() {
		// The base activity gets 0 as its single constructor argument.
		super(0);
	}
}
