/*
 * Debug screen that shows the analytics events logged so far as a list. On creation it fetches the
 * events from the injected use case, maps them to list models and hands them to an Epoxy
 * controller whose adapter backs the recycler view. The companion key exposes this activity's
 * class for navigation.
 */
package com.selvenex.debug.ui.screens

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.epoxy.SimpleEpoxyController
import com.selvenex.debug.R
import h7.bindView
import h7.setupToolbar
import javax.inject.Inject
import mapper.AnalyticEventUiMapper
import navigation.ScreenKey
import usecase.DebugActionsUseCase

class EventsDebugActivity : BaseActivity(R.layout.activity_events_debug) {

    @Inject
    lateinit var debugActionsUseCase: DebugActionsUseCase
    @Inject
    lateinit var analyticEventUiMapper: AnalyticEventUiMapper

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val epoxyController = SimpleEpoxyController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.adapter = epoxyController.adapter
        // Events are read only once, here, so events logged while the screen is open show up only
        // after it is recreated.
        epoxyController.setModels(analyticEventUiMapper.map(debugActionsUseCase.getLoggedEvents()))
        toolbar.setupToolbar(activity = this)
    }

    companion object : ScreenKey() {
        override fun getActivityClass() = EventsDebugActivity::class.java
    }
}
