/*
 * Walks the onboarding flow: splash routing to onboarding, skipping to the main screen, picking a
 * trick category, and granting or denying location. It also covers going back from the second step
 * when signed in. Views are tapped by visible text, and started activities are read from the
 * application or activity shadow. Location is fed in through the LocationManager shadow and the
 * app component's geocoder shadow. Background work runs on RxJava schedulers, so waits poll the
 * main looper with short sleeps, and teardown signs out any user a test left signed in.
 */
package com.selvenex.onboarding.ui.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.SplashScreen
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import com.selvenex.yury.rollertutor.ui.MainActivity
import launchargs.OnboardingLaunchArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.awaitOnMain
import testing.pickAccountToken

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // Sign-out is subscribed on the io scheduler and awaited, then the looper is drained, but
        // only when a user is logged in.
        val users = (app as App).component.userRepository
        if (users.isLoggedIn()) users.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        idle()
    }

    private fun start(): Activity {
        val intent = OnboardingActivity.createIntent(app, OnboardingLaunchArgs(AnalyticsScreen.DEEPLINK))
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun splashOpensOnboardingAndSkipOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // With nothing chosen yet, the splash screen starts onboarding right after setup.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val onboarding = start()
        tap(onboarding, "Skip")

        // The main screen start is read from the application shadow's queue of started activities.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun allowedLocationSetsCityAndFinishes() {
        val component = (app as App).component
        // Both location permissions are granted up front, so Allow goes on without a permission
        // dialog result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This GPS fix near 48.85, 2.35, stamped with the current time, is what the location
        // lookup will receive.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35; time = System.currentTimeMillis() }
        )
        // The geocoder shadow answers fromLocation with this single address, so the city resolves
        // to Paris.
        shadowOf(component.geocoder).setFromLocation(listOf(Address(Locale.ENGLISH).apply { locality = "Paris"; latitude = 48.85; longitude = 2.35 }))

        val onboarding = start()
        tap(onboarding, "Next")
        tap(onboarding, "Jumps")
        // Choosing a category writes its enum name under trick_category in the "preferences" file,
        // here JUMPS for the Jumps button.
        assertEquals("JUMPS", app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("trick_category", null))
        tap(onboarding, "Next")
        tap(onboarding, "Allow")

        // After Allow the work runs off the main thread and then starts the Pro screen followed by
        // the main screen; each awaitStarted call takes the next start in that order.
        assertEquals(ProActivity::class.java.name, awaitStarted().component!!.className)
        assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
        // The saved city is read back from the address DAO on the io scheduler, and blockingGet
        // waits for it.
        assertEquals("Paris", component.addressDao.getCurrentCity().subscribeOn(Schedulers.io()).blockingGet().localizedCityName)
        // With onboarding done and a city stored, a second splash launch goes straight to the main
        // screen.
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun deniedLocationFinishesWithMessage() {
        val onboarding = start()
        tap(onboarding, "Next")
        tap(onboarding, "Next")
        tap(onboarding, "Allow")
        val request = shadowOf(onboarding).lastRequestedPermission
        // The denial is delivered by calling onRequestPermissionsResult directly, with -1, the
        // value of PERMISSION_DENIED, for every requested permission.
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        idle()

        assertEquals(app.getString(R.string.location_permission_denied), ShadowToast.getTextOfLatestToast())
        // A denial still finishes onboarding: after the toast, the Pro screen starts and then the
        // main screen.
        assertEquals(ProActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInUserCanGoBackToTheFirstStep() {
        (app as App).component.userRepository.signInWithGoogle(pickAccountToken(), false).subscribeOn(Schedulers.io()).test().awaitOnMain()
        val intent = OnboardingActivity.createIntent(app, OnboardingLaunchArgs(AnalyticsScreen.DEEPLINK))
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup()
        val decor = controller.get().window.decorView
        // Signed in, the first step hands over to the second (the categories) at once.
        assertTrue((1..50).any { idle(); find(decor, "Jumps") != null || run { Thread.sleep(20); false } })

        // Back goes through the dispatcher, then the looper runs for about half a second (25
        // rounds of 20 ms) so any re-render can appear.
        controller.get().onBackPressedDispatcher.onBackPressed()
        repeat(25) { idle(); Thread.sleep(20) }
        // The check is taken before teardown; after back, the categories step must no longer be on
        // screen.
        val categoriesBack = find(decor, "Jumps") != null
        // Tearing the controller down here keeps this activity from outliving the test.
        controller.pause().stop().destroy()

        assertFalse(categoriesBack)
    }

    /** The next started activity, once the presenter's background work has finished. */
    private fun awaitStarted(): Intent {
        // 100 rounds of 20 ms give about two seconds; the first started intent seen is returned,
        // so two calls return two starts in order.
        repeat(100) {
            idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        error("No activity started")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(activity: Activity, text: String) {
        val view = find(activity.window.decorView, text) ?: error("No \"$text\" on screen")
        view.performClick()
        idle()
    }

    /**
     * Same lookup as in the tap helper: first shown TextView matching the text, ignoring case.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
