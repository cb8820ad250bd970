package com.selvenex.baseui.screens

import android.os.Bundle
import args.YouTubeParams
import bk.e_2
import ck.a_2
import ck.c_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import core.R
import events.PlaybackSecondEvent
import extensions.bindView
import navigation.EventBus
import navigation.ScreenKey
import ui.BaseActivity

class FullScreenVideoActivity : BaseActivity(R.layout.activity_fullscreen_video) {

    companion object : ScreenKey() {
        override val targetClass: Class<FullScreenVideoActivity>
            get() = FullScreenVideoActivity::class.java
    }

    private val playerView: YouTubePlayerView by bindView(R.id.youtube_player_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null startSeconds becomes 0f, so g always receives a non-null Float offset.
        val params = EventBus.getArgs<YouTubeParams>(this)
        val videoId = params.videoId
        val startSeconds: Float = params.startSeconds ?: 0f

        lifecycle.a(playerView)

        // Inside this callback, h and c run before g gets the video id and offset. The
        // second-listener is attached here too, so no PlaybackSecondEvent is posted before the
        // callback fires.
        playerView.h(object : c_2 {
            override fun a(youTubePlayer: e_2) {
                youTubePlayer.h()
                youTubePlayer.c()
                youTubePlayer.g(videoId, startSeconds)
                // Reports the current playback second back to the caller
                youTubePlayer.e(object : a_2() {
                    // super.i runs first, then every second value is posted as a
                    // PlaybackSecondEvent from this activity.
                    override fun i(youTubePlayer: e_2, second: Float) {
                        super.i(youTubePlayer, second)
                        EventBus.post(this@FullScreenVideoActivity, PlaybackSecondEvent(second))
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with lifecycle.a(playerView) in onCreate, on the same view.
        lifecycle.c(playerView)
    }
}
