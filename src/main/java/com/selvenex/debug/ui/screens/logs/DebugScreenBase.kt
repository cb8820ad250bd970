package com.selvenex.debug.ui.screens.logs

import android.os.Bundle
import androidx.fragment.app.Fragment
import base.BaseActivity
import logparams.LogsInitParams
import navigation.extractArgs
import screenparams.DebugInitParams

/** Hosts one debug fragment built from the launch params; started without any, it shows the logs. */
abstract class DebugScreenBase : BaseActivity() {

    abstract fun createFragment(params: DebugInitParams): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, createFragment(extractArgs(this) ?: LogsInitParams()))
                .commit()
        }
    }
}
