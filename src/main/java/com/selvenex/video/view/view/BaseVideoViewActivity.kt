package com.selvenex.video.view.view

import base.BaseActivity2
import initparams.InitParams

/** The video screen hosts one fragment built from its launch params (the app's fragment host). */
typealias BaseVideoViewActivity = BaseActivity2<InitParams>
