/*
 * Plays one video from a list of URLs inside Compose, using a single ExoPlayer whose sources read
 * through an LRU disk cache. VideoComponent shows a blank box in layout previews and otherwise
 * hands off to RealVideoComponent. RealVideoComponent builds the cache, the data source factory
 * and the player once, then keeps the player in step with the caller's state through effects keyed
 * on position, speed, selected URL and frame actions. It sends duration and position back through
 * callbacks. VideoPlayer hosts the player view and its listeners, and its disposal releases both
 * the cache and the player.
 */
package com.selvenex.video.view.view.component

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import controls.Controls
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import logging.Logger
import playback.FrameAction
import playback.PlaybackState

@Composable
fun VideoComponent(
    playWhenReady: Boolean,
    position: Long,
    selectedVideoUrl: String,
    allVideos: List<String>,
    playbackState: PlaybackState,
    onDurationChange: (Long) -> Unit,
    onVideoTimeChange: (Long) -> Unit,
    playPauseAction: (Boolean) -> Unit,
    onRepeatChange: () -> Unit
) {
    // In layout previews this shows a blank box, so no player, cache or view is created.
    if (LocalInspectionMode.current) {
        PreviewVideoComponent()
    } else {
        RealVideoComponent(
            playWhenReady = playWhenReady,
            position = position,
            selectedVideoUrl = selectedVideoUrl,
            allVideos = allVideos,
            playbackState = playbackState,
            onDurationChange = onDurationChange,
            playPauseAction = playPauseAction,
            onVideoTimeChange = onVideoTimeChange,
            onRepeatChange = onRepeatChange
        )
    }
}

@Suppress("MagicNumber")
@Composable
private fun RealVideoComponent(
    playWhenReady: Boolean,
    position: Long,
    selectedVideoUrl: String,
    allVideos: List<String>,
    playbackState: PlaybackState,
    onDurationChange: (Long) -> Unit,
    onVideoTimeChange: (Long) -> Unit,
    playPauseAction: (Boolean) -> Unit,
    onRepeatChange: () -> Unit,
) {
    val cache = rememberVideoCache()
    val cacheFactory = rememberCacheFactory(cache)
    val exoPlayer = rememberExoPlayer(allVideos = allVideos, cacheFactory = cacheFactory)
    // Because it is keyed on selectedVideoUrl, the controls reset to visible each time another
    // video is selected.
    var controlsVisible by remember(selectedVideoUrl) { mutableStateOf(true) }
    // Gives -1 when the URL is not in allVideos; for allVideos = [a, b, c] and selected b it gives
    // 1. It is recomputed only when selectedVideoUrl changes.
    val selectedIndex by remember(selectedVideoUrl) { derivedStateOf { allVideos.indexOf(selectedVideoUrl) } }

    // duration is not Compose state, so this reruns only when a recomposition reads a new value.
    // An unknown, negative duration is reported as 0.
    LaunchedEffect(exoPlayer.duration) {
        onDurationChange(exoPlayer.duration.coerceAtLeast(0L))
    }

    // Seeks within the current item in milliseconds. On a URL change this effect is launched
    // before the item switch below, which then moves to the new item at 0.
    LaunchedEffect(position, selectedVideoUrl) {
        Logger.d("Seek to: $position")
        exoPlayer.seekTo(position)
    }

    LaunchedEffect(playbackState.speed, selectedVideoUrl) {
        exoPlayer.setPlaybackSpeed(playbackState.speed)
    }

    // seekTo(index, 0) switches the playlist item and starts it at its beginning.
    LaunchedEffect(selectedVideoUrl) {
        exoPlayer.seekTo(selectedIndex, 0)
    }

    // These are applied again on every recomposition. REPEAT_MODE_ONE loops the current item, so
    // auto transitions seen by the listener are loops.
    exoPlayer.playWhenReady = playWhenReady
    exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
    exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT

    // Each frame action steps by the 35 ms increment set in rememberExoPlayer. onEnd runs after
    // any non-null action so the caller can clear it, and the new position is reported afterwards.
    LaunchedEffect(playbackState.nextFrame) {
        playbackState.nextFrame?.let {
            when (it) {
                FrameAction.PREV_FRAME -> {
                    exoPlayer.seekBack()
                }

                FrameAction.NEXT_FRAME -> {
                    exoPlayer.seekForward()
                }

                else -> Unit
            }
            playbackState.onEnd?.invoke()
        }
        onVideoTimeChange(exoPlayer.currentPosition.coerceAtLeast(0L))
    }

    // The poller is in composition only while playWhenReady is true, so it is cancelled when
    // playback is turned off. 1.seconds / 30 is about 33.3 ms per report.
    if (playWhenReady) {
        @Suppress("CognitiveComplexMethod")
        LaunchedEffect(Unit) {
            // Reports the playback position about 30 times per second
            while (true) {
                onVideoTimeChange(exoPlayer.currentPosition.coerceAtLeast(0L))
                delay(1.seconds / 30)
            }
        }
    }

    Box(
        contentAlignment = Alignment.Center,
    ) {
        VideoPlayer(
            url = selectedVideoUrl,
            player = exoPlayer,
            cache = cache,
            onResume = { playPauseAction(true) },
            onPause = { playPauseAction(false) },
            onIsPlayingChanged = {
                if (!it) {
                    // Controls stay hidden after playback stops until another URL is selected,
                    // which resets this state.
                    controlsVisible = false
                }
            },
            onPlayerError = {},
            onRepeatChange = onRepeatChange,
        )
        if (controlsVisible) {
            Controls()
        }
    }
}

@Composable
private fun PreviewVideoComponent() {
    Box(
        Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
    )
}

@SuppressLint("OpaqueUnitKey")
@Composable
private fun VideoPlayer(
    url: String,
    player: ExoPlayer,
    cache: Cache,
    onResume: () -> Unit,
    onPause: () -> Unit,
    onIsPlayingChanged: (Boolean) -> Unit,
    onPlayerError: () -> Unit,
    onRepeatChange: () -> Unit,
) {
    val context = LocalContext.current
    // The lifecycle is read from this value once, when the observer effect below starts.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    // The factory builds the view once. update rebinds the player on each recomposition.
    // RESIZE_MODE_ZOOM fills the view and crops whatever overflows the aspect ratio.
    AndroidView(
        factory = {
            StyledPlayerView(context).apply {
                hideController()
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                setPlayer(player)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }
        },
        update = { it.player = player },
    )

    // Keyed on url, so the listener is removed and added again for each selected video. It always
    // forwards the latest isPlaying to the caller.
    DisposableEffect(url, Unit) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                onIsPlayingChanged.invoke(isPlaying)
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
        }
    }

    // Keyed on Unit, this runs once while VideoPlayer stays in composition. Its disposal releases
    // the cache and the player that RealVideoComponent remembered, and those instances cannot play
    // again afterwards.
    DisposableEffect(Unit) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> onPause.invoke()
                    Lifecycle.Event.ON_RESUME -> onResume.invoke()
                    else -> Unit
                }
            }
        }
        val eventListener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                super.onTracksChanged(tracks)
                // The duration is positive only once the media length is known, so the check is
                // skipped before that. The result is used only for logging.
                if (player.duration > 0) {
                    val isVideoCached =
                        cache.isCached(url, 0, player.duration)
                    Logger.d("Loading video: $url isCached: $isVideoCached")
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Logger.e("Error during playback: $error")
                onPlayerError.invoke()
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int,
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                // With REPEAT_MODE_ONE, an automatic transition means the item wrapped back to its
                // start, so each loop is reported.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    onRepeatChange.invoke()
                }
            }
        }
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(observer)
        player.addListener(eventListener)

        // Listeners and the lifecycle observer are detached here, together with releasing the
        // cache and the player.
        onDispose {
            player.removeListener(eventListener)
            player.release()
            cache.release()
            lifecycle.removeObserver(observer)
        }
    }
}

@Composable
private fun rememberCacheFactory(cache: Cache): CacheDataSource.Factory {
    val context = LocalContext.current
    return remember {
        // The resulting factory reads from the cache first and fetches missing data from upstream.
        // FLAG_IGNORE_CACHE_ON_ERROR makes a request bypass the cache after a cache read error
        // instead of failing.
        val upstreamFactory = DefaultDataSource.Factory(context)
        val cacheDataSourceFactory = DefaultDataSource.Factory(context, upstreamFactory)
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(cacheDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}

/**
 * remember has no keys, so allVideos is read only on the first composition and later list changes
 * are ignored. The 35 ms increments drive frame stepping, and prepare starts loading the playlist.
 */
@Composable
private fun rememberExoPlayer(allVideos: List<String>, cacheFactory: CacheDataSource.Factory) =
    LocalContext.current.let { context ->
        remember {
            ExoPlayer
                .Builder(context)
                .setSeekForwardIncrementMs(35)
                .setSeekBackIncrementMs(35)
                .build()
                .apply {
                    setMediaSources(
                        allVideos.map {
                            ProgressiveMediaSource.Factory(cacheFactory)
                                .createMediaSource(MediaItem.fromUri(it))
                        },
                    )
                    prepare()
                }
        }
    }

@Composable
private fun rememberVideoCache(): Cache {
    val context = LocalContext.current
    return remember {
        // 100 * 1024 * 1024 gives 104,857,600 bytes. When cached content exceeds this limit, the
        // least recently used spans are evicted first. The cache lives in a media folder under the
        // app cache directory.
        val evictor = LeastRecentlyUsedCacheEvictor((100 * 1024 * 1024).toLong())
        SimpleCache(File(context.cacheDir, "media"), evictor)
    }
}
