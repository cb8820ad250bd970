package com.selvenex.onboarding.ui.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.selvenex.yury.rollertutor.SplashScreen
import com.selvenex.yury.rollertutor.ui.MainActivity
import launchargs.OnboardingLaunchArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun start(): Activity {
        val intent = OnboardingActivity.createIntent(app, OnboardingLaunchArgs(AnalyticsScreen.DEEPLINK))
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun splashOpensOnboardingAndSkipOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val onboarding = start()
        tap(onboarding, "Skip")

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun deniedLocationFinishesWithMessage() {
        val onboarding = start()
        tap(onboarding, "Next")
        tap(onboarding, "Jumps")
        assertEquals("JUMPS", app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("trick_category", null))
        tap(onboarding, "Next")
        tap(onboarding, "Allow")
        val request = shadowOf(onboarding).lastRequestedPermission
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        idle()

        assertEquals(app.getString(com.selvenex.yury.rollertutor.R.string.location_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(activity: Activity, text: String) {
        val view = find(activity.window.decorView, text) ?: error("No \"$text\" on screen")
        view.performClick()
        idle()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
