package launchargs

import analytics.AnalyticsScreen
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch args of onboarding: where it was opened from. */
@Parcelize
data class OnboardingLaunchArgs(val source: AnalyticsScreen) : InitParams
