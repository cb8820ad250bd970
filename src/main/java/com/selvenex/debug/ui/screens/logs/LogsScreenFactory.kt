/*
 * Builds the debug logs fragment, which shows every line held by LogStore as one text block, one
 * line per entry.
 */
package com.selvenex.debug.ui.screens.logs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selvenex.debug.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging.LogStore
import logparams.LogsInitParams

/** Builds the logs screen. */
object LogsScreenFactory {
    fun create(initParams: LogsInitParams): Fragment = LogsFragment()
}

/** The app's log lines of this run, oldest first. */
class LogsFragment : Fragment(R.layout.fragment_debug_logs) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        // Lines are read once, when the view is created, so later entries appear only on a new
        // view; an entry renders as "09:05:03.042 Net: done", and a null tag leaves nothing before
        // the colon.
        view.findViewById<TextView>(R.id.logs).text = LogStore.lines().joinToString("\n") {
            "${format.format(Date(it.timestamp))} ${it.tag.orEmpty()}: ${it.message}"
        }
    }
}
