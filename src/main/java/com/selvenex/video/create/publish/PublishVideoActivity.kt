/*
 * Supplies the publish-video screen's fragment to the base activity and exposes a starter
 * companion bound to this activity class.
 */
package com.selvenex.video.create.publish

import androidx.fragment.app.Fragment
import initparams.InitParams
import publishdata.PublishVideoInitParams
import starter.ActivityStarter

class PublishVideoActivity : BasePublishVideoActivity() {
    /**
     * Precondition: params must be PublishVideoInitParams, otherwise the cast throws
     * ClassCastException.
     */
    override fun createFragment(params: InitParams): Fragment = createFragmentFor(params as PublishVideoInitParams)

    fun createFragmentFor(initParams: PublishVideoInitParams): Fragment = PublishVideoFragment.newInstance(initParams)

    companion object : ActivityStarter() {
        override fun activityClass() = PublishVideoActivity::class.java
    }
}
