/*
 * Hosts the logs debug screen: createFragment passes the screen params to LogsScreenFactory, and
 * the companion starter names this activity as its target.
 */
package com.selvenex.debug.ui.screens.logs

import androidx.fragment.app.Fragment
import logparams.LogsInitParams
import screenparams.DebugInitParams
import screenstarter.DebugScreenStarter

class LogsDebugActivity : DebugScreenBase() {
    fun newFragment(initParams: LogsInitParams): Fragment {
        return LogsScreenFactory.create(initParams)
    }

    /**
     * The cast throws ClassCastException unless params is a LogsInitParams.
     */
    override fun createFragment(params: DebugInitParams): Fragment = newFragment(params as LogsInitParams)

    companion object : DebugScreenStarter() {
        override val activityClass: Class<*> = LogsDebugActivity::class.java
    }
}
