package playback

/** A one-frame step of the player. */
enum class FrameAction { PREV_FRAME, NEXT_FRAME }

/** The player's speed and a pending frame step; [onEnd] runs once the step is done. */
data class PlaybackState(
    val speed: Float = 1f,
    val nextFrame: FrameAction? = null,
    val onEnd: (() -> Unit)? = null,
)
