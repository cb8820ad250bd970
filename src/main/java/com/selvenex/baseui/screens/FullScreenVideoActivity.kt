package com.selvenex.baseui.screens

import android.os.Bundle
import args.YouTubeParams
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import core.R
import results.PlaybackSecondEvent
import h7.bindView
import navigation.EventBus
import navigation.ScreenKey
import base.BaseActivity

class FullScreenVideoActivity : BaseActivity(R.layout.activity_fullscreen_video) {

    companion object : ScreenKey() {
        override fun getActivityClass(): Class<FullScreenVideoActivity> = FullScreenVideoActivity::class.java
    }

    private val playerView: YouTubePlayerView by bindView(R.id.youtube_player_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null startSeconds becomes 0f, so loadVideo always receives a non-null Float offset.
        val params = EventBus.getArgs<YouTubeParams>(this)
        val videoId = params.videoId
        val startSeconds: Float = params.startSeconds ?: 0f

        lifecycle.addObserver(playerView)

        // Inside this callback, mute and unMute run before loadVideo gets the video id and offset. The
        // second-listener is attached here too, so no PlaybackSecondEvent is posted before the
        // callback fires.
        playerView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                youTubePlayer.mute()
                youTubePlayer.unMute()
                youTubePlayer.loadVideo(videoId, startSeconds)
                // Reports the current playback second back to the caller
                youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                    // super.onCurrentSecond runs first, then every second value is posted as a
                    // PlaybackSecondEvent from this activity.
                    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                        super.onCurrentSecond(youTubePlayer, second)
                        EventBus.post(this@FullScreenVideoActivity, PlaybackSecondEvent(second))
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with lifecycle.addObserver(playerView) in onCreate, on the same view.
        lifecycle.removeObserver(playerView)
    }
}
