/*
 * Turns the logged analytics events into Epoxy text rows, each a DebugLineItem showing the event's
 * time and key.
 */
package mapper

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.debug.R
import com.selvenex.domain.model.debug.DebugAnalyticsEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/** The logged analytics events as list rows: time and event. */
class AnalyticEventUiMapper @Inject constructor() {

    fun map(events: List<DebugAnalyticsEvent>): List<EpoxyModel<*>> {
        // Date(timestamp) reads timestamp as epoch milliseconds, and the time prints in the
        // device's time zone, e.g. "14:05:09.042  <key>" with two spaces. Locale.US keeps the
        // digits fixed.
        val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        // Row ids are list positions, so an event's id shifts when earlier events are added or
        // removed.
        return events.mapIndexed { index, event ->
            DebugLineItem("${format.format(Date(event.timestamp))}  ${event.event.eventName.key}").id(index.toLong())
        }
    }
}

/** One text row of a debug list. */
class DebugLineItem(private val text: String) : EpoxyModel<View>() {

    override fun getDefaultLayout() = R.layout.item_debug_line

    /**
     * Compares the base model state and the text, so a row whose text changed counts as different.
     */
    override fun equals(other: Any?) = other is DebugLineItem && super.equals(other) && text == other.text

    override fun hashCode() = 31 * super.hashCode() + text.hashCode()

    /**
     * The layout's root must be a TextView, or this cast throws.
     */
    override fun bind(view: View) {
        (view as TextView).text = text
    }
}
