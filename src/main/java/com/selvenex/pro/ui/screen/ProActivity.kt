/*
 * Hosts a single ProScreen fragment built from the OpenScreenCommand params, and the companion
 * ScreenKey maps navigation to this activity class.
 */
package com.selvenex.pro.ui.screen

import androidx.fragment.app.Fragment
import base.BaseSingleFragmentActivity
import navigation.ScreenKey
import screens.OpenScreenCommand

class ProActivity : BaseSingleFragmentActivity<OpenScreenCommand>() {
    override fun createFragment(initParams: OpenScreenCommand): Fragment = ProScreen.newInstance(initParams)

    companion object : ScreenKey() {
        override fun getActivityClass() = ProActivity::class.java
    }
}
