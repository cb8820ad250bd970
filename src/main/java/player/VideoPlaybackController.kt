package player

import args.YouTubeParams
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import javax.inject.Inject
import kotlin.math.abs
import navigation.Router

/** One video of the trick as the player plays it. */
data class VideoUiModel(val id: String, val url: String, val title: String)

/**
 * Plays the trick's videos in the screen's player: which video is on, where it is, speed and frame
 * steps, and the full-screen player. Reports the shown video, the progress and the end.
 */
class VideoPlaybackController @Inject constructor(private val router: Router) {

    private var videos: List<VideoUiModel> = emptyList()
    private var player: YouTubePlayer? = null
    private var currentId: String? = null
    private var second = 0f
    private var duration = 0f
    private var completed = false
    private var onVideoShown: (String, Float, Boolean) -> Unit = { _, _, _ -> }
    private var onPlaybackCompleted: (Float) -> Unit = {}
    private var onProgressChanged: (String, Float, Float) -> Unit = { _, _, _ -> }

    fun setOnVideoShown(listener: (videoId: String, position: Float, isMainVideo: Boolean) -> Unit) { onVideoShown = listener }

    fun setOnPlaybackCompleted(listener: (position: Float) -> Unit) { onPlaybackCompleted = listener }

    fun setOnProgressChanged(listener: (videoId: String, progress: Float, duration: Float) -> Unit) { onProgressChanged = listener }

    fun setVideos(items: List<VideoUiModel>) {
        videos = items
    }

    /** The player became ready: playback commands go to it from now on. */
    fun attach(youTubePlayer: YouTubePlayer) {
        player = youTubePlayer
    }

    /** Shows [id]; the same video again keeps its position, another one starts at the beginning. */
    fun play(id: String) {
        if (id != currentId) {
            currentId = id
            second = 0f
            duration = 0f
            completed = false
        }
        onVideoShown(id, second, id == videos.firstOrNull()?.id)
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.play()
    }

    fun seekTo(position: Float) {
        second = position
        player?.seekTo(position)
    }

    fun nextFrame() = step(FRAME_SECONDS)

    fun previousFrame() = step(-FRAME_SECONDS)

    private fun step(delta: Float) {
        player?.pause()
        seekTo((second + delta).coerceAtLeast(0f))
    }

    /** The nearest playback rate the player offers. */
    fun setSpeed(speed: Float) {
        val rate = PlayerConstants.PlaybackRate.values().filter { it != PlayerConstants.PlaybackRate.UNKNOWN }
            .minByOrNull { abs(it.name.removePrefix("RATE_").replace('_', '.').toFloat() - speed) }
        rate?.let { player?.setPlaybackRate(it) }
    }

    /** Opens the current video full screen at its position; the reached second comes back under [requestCode]. */
    fun openFullscreen(requestCode: Int) {
        val id = currentId ?: return
        router.openFullscreenVideo(YouTubeParams(id, second), requestCode)
    }

    fun onProgress(position: Float) {
        second = position
        val id = currentId ?: return
        onProgressChanged(id, position, duration)
        if (!completed && duration > 0f && position >= duration - END_MARGIN_SECONDS) {
            completed = true
            onPlaybackCompleted(position)
        }
    }

    fun onDuration(seconds: Float) {
        duration = seconds
    }

    private companion object {
        const val FRAME_SECONDS = 1f / 30
        const val END_MARGIN_SECONDS = 0.5f
    }
}
