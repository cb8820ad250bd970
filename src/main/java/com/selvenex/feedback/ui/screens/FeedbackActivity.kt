package com.selvenex.feedback.ui.screens

import androidx.fragment.app.Fragment
import navigation.ScreenKey
import initparams.InitParams as ScreenInitParams
import md.FeedbackScreen as FeedbackInitParams

class FeedbackActivity : base.BaseSingleFragmentActivity<ScreenInitParams>() {

    /**
     * The companion is this screen's key and names FeedbackActivity as its class.
     */
    companion object FeedbackActivityCompanion : ScreenKey() {
        override fun getActivityClass(): Class<*> {
            return FeedbackActivity::class.java
        }
    }

    override fun createContentFragment(params: ScreenInitParams): Fragment {
        // Throws ClassCastException unless params is FeedbackInitParams.
        return createFragment(params as FeedbackInitParams)
    }

    fun createFragment(initParams: FeedbackInitParams): Fragment {
        return FeedbackFragment.newInstance(initParams)
    }
}
