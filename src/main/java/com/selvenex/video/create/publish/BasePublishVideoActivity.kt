package com.selvenex.video.create.publish

import base.BaseSingleFragmentActivity
import initparams.InitParams

/** The publish screen hosts one fragment built from its launch params (the app's fragment host). */
typealias BasePublishVideoActivity = BaseSingleFragmentActivity<InitParams>
