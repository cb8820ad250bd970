/*
 * An activity that shows the prediction list as its single content fragment and is located through
 * the companion screen key. The incoming params must be PredictionListParams, or the cast throws.
 */
package com.selvenex.predictions.ui.screen

import androidx.fragment.app.Fragment
import base.BaseSingleFragmentActivity
import navigation.ScreenKey
import initparams.InitParams
import screenparams.PredictionListParams

class PredictionListActivity : BaseSingleFragmentActivity<InitParams>() {

    companion object : ScreenKey() {
        override fun getActivityClass() = PredictionListActivity::class.java
    }

    override fun createContentFragment(initParams: InitParams): Fragment {
        return createFragment(initParams as PredictionListParams)
    }

    fun createFragment(screenParams: PredictionListParams): Fragment = PredictionListFragment.newInstance(screenParams)
}
