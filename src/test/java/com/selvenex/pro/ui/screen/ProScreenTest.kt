/*
 * Checks the Pro purchase screen. It must list its title and benefits and show the price as
 * unavailable when the billing catalogue returns no product details. Pressing buy must neither
 * close the screen nor make the user Pro. The screen starts from an OpenScreenCommand intent with
 * the main looper drained, and views are found and tapped by visible text.
 */
package com.selvenex.pro.ui.screen

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import repository.PreferenceRepository
import com.selvenex.yury.rollertutor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.OpenScreenCommand
import uimodel.ProBenefit
import usecases.UserIsProUseCase

@RunWith(RobolectricTestRunner::class)
class ProScreenTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun start(): Activity {
        val intent = ProActivity.createIntent(app, OpenScreenCommand(AnalyticsScreen.DEEPLINK))
        return Robolectric.buildActivity(ProActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun showsBenefitsAndTheStandInsPriceState() {
        val pro = start()

        // Each of these three strings must be on a shown TextView, matched ignoring case.
        listOf(R.string.pro_title, R.string.pro_benefit_no_ads, R.string.pro_benefit_all_tricks)
            .forEach { assertNotNull(find(pro.window.decorView, app.getString(it))) }
        // The head and every benefit are in the list.
        assertEquals(1 + ProBenefit.values().size, pro.findViewById<RecyclerView>(R.id.proRecycler).adapter!!.itemCount)
        // The billing stand-in's catalogue has no SKU details, so no price is shown.
        assertNotNull(find(pro.window.decorView, app.getString(R.string.pro_price_unavailable)))
    }

    @Test
    fun buyingFailsThroughTheStandInAndTheUserStaysNotPro() {
        val pro = start()
        // The buy label comes from resources, so the tap follows the button's current text.
        tap(pro, app.getString(R.string.pro_buy))

        assertFalse(pro.isFinishing)
        // A new UserIsProUseCase over a new PreferenceRepository on the app context answers isPro
        // after the failed purchase.
        assertFalse(UserIsProUseCase(PreferenceRepository(app)).isPro())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(activity: Activity, text: String) {
        val view = find(activity.window.decorView, text) ?: error("No \"$text\" on screen")
        view.performClick()
        idle()
    }

    /**
     * First shown TextView matching the text ignoring case, searched depth-first.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
