package com.selvenex.feedback.ui.screens

import androidx.fragment.app.Fragment
import screenkeys.ScreenKey
import initparams.ScreenInitParams
import feedbackparams.FeedbackInitParams

class FeedbackActivity : activities.BaseActivity2() {

    /**
     * The companion is this screen's key and names FeedbackActivity as its class.
     */
    companion object FeedbackActivityCompanion : ScreenKey() {
        override fun getActivityClass(): Class<*> {
            return FeedbackActivity::class.java
        }
    }

    override fun provideFragment(params: ScreenInitParams): Fragment {
        // Throws ClassCastException unless params is FeedbackInitParams.
        return createFragment(params as FeedbackInitParams)
    }

    fun createFragment(initParams: FeedbackInitParams): Fragment {
        return FeedbackFragment.newInstance(initParams)
    }
}
