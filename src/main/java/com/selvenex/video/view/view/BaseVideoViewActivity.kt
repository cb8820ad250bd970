package com.selvenex.video.view.view

import base.BaseSingleFragmentActivity
import initparams.InitParams

/** The video screen hosts one fragment built from its launch params (the app's fragment host). */
typealias BaseVideoViewActivity = BaseSingleFragmentActivity<InitParams>
