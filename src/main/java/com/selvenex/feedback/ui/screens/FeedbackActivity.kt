/*
 * Activity showing a single feedback fragment, built from its init params, which must be a
 * FeedbackScreen.
 */
package com.selvenex.feedback.ui.screens

import androidx.fragment.app.Fragment
import navigation.ScreenKey
import initparams.InitParams
import md.FeedbackScreen

class FeedbackActivity : base.BaseSingleFragmentActivity<InitParams>() {

    /**
     * The companion is the screen key, and it resolves to this activity class.
     */
    companion object FeedbackActivityCompanion : ScreenKey() {
        override fun getActivityClass(): Class<*> {
            return FeedbackActivity::class.java
        }
    }

    override fun createContentFragment(params: InitParams): Fragment {
        // Throws ClassCastException unless params is FeedbackScreen.
        return createFragment(params as FeedbackScreen)
    }

    /**
     * Passes the screen params straight to FeedbackFragment.newInstance.
     */
    fun createFragment(initParams: FeedbackScreen): Fragment {
        return FeedbackFragment.newInstance(initParams)
    }
}
