/*
 * Hosts the trick list fragment: the base activity passes its InitParams to createFragment, which
 * narrows them so that createScreen can build a TrickListFragment. The companion ScreenKey names
 * this activity as the class to launch.
 */
package com.selvenex.trick.list.ui.screen.list

import base.BaseFragmentActivity
import androidx.fragment.app.Fragment
import navigation.ScreenKey
import initparams.InitParams
import destination.TrickListArgs

class TrickListActivity : BaseFragmentActivity() {
    override fun createFragment(params: InitParams): Fragment {
        // The cast throws ClassCastException unless this screen was opened with a
        // TrickListArgs.
        return createScreen(params as TrickListArgs)
    }

    fun createScreen(initParams: TrickListArgs): Fragment {
        return TrickListFragment.newInstance(initParams)
    }

    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> {
            return TrickListActivity::class.java
        }
    }
}
