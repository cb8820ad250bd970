/*
 * Checks the two debug screens under Robolectric. The events screen must list analytics events but
 * not plain log lines, and the logs screen must show lines logged through Timber.
 */
package com.selvenex.debug

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import com.selvenex.domain.model.trick.TrickCategory
import analytics.ProAnalytics
import com.selvenex.debug.ui.screens.EventsDebugActivity
import com.selvenex.debug.ui.screens.logs.LogsDebugActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {

    @Test
    fun eventsScreenListsTheLoggedAnalyticsEventsOnly() {
        // Logs two analytics events and one plain log line, so the filter can be checked both
        // ways.
        ProAnalytics().onProScreenShown(AnalyticsScreen.PROFILE_DASHBOARD_SCREEN)
        AnalyticsTracker().trackShuffle(AnalyticsScreen.MASTERY_SCREEN, TrickCategory.SLALOM)
        Timber.d("not an analytics event")

        val activity = Robolectric.buildActivity(EventsDebugActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.selvenex.debug.R.id.recyclerView)
        // Measuring and laying out the RecyclerView makes it bind rows; without this step
        // childCount stays at 0.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

        // Rows are matched by suffix, since other text may come before the event's message.
        assertTrue(rows.toString(), rows.any { it.endsWith("Pro screen shown, source: ${AnalyticsScreen.PROFILE_DASHBOARD_SCREEN.key}") })
        assertTrue(rows.toString(), rows.any { it.endsWith("Mastery shuffle: SLALOM, source: ${AnalyticsScreen.MASTERY_SCREEN.key}") })
        assertTrue(rows.toString(), rows.none { it.contains("not an analytics event") })
    }

    @Test
    fun logsScreenStartedByNameShowsTheLogLines() {
        Timber.i("a line for the logs screen")

        val activity = Robolectric.buildActivity(LogsDebugActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(com.selvenex.debug.R.id.logs).text.toString()

        // The line is expected to be prefixed by the logging class's name and a colon.
        assertTrue(text, text.contains("DebugScreensTest: a line for the logs screen"))
    }
}
