/*
 * Supplies the video-view screen's fragment to the base activity and exposes a starter companion
 * bound to this activity class.
 */
package com.selvenex.video.view.view

import androidx.fragment.app.Fragment
import initparams.InitParams
import starter.ActivityStarter
import viewdata.VideoViewInitParams

class VideoViewActivity : BaseVideoViewActivity() {
    /**
     * Precondition: params must be VideoViewInitParams, otherwise the cast throws.
     */
    override fun createFragment(params: InitParams): Fragment = createFragmentFor(params as VideoViewInitParams)

    fun createFragmentFor(initParams: VideoViewInitParams): Fragment = VideoViewFragment.newInstance(initParams)

    companion object : ActivityStarter() {
        override fun activityClass() = VideoViewActivity::class.java
    }
}
