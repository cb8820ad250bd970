/*
 * Shows a YouTube player above a draggable bottom sheet that holds a video list, a Compose content
 * area and a row of bottom buttons. A Moxy presenter, built from an injected provider, drives the
 * screen through the TrickDetailView callbacks. The activity reports player readiness, duration
 * and progress back to that presenter. Sheet movement works in both directions: sliding fades and
 * shifts the overlays, and reaching or leaving the hidden state plays or pauses the player. A
 * video requested before the player is ready is held in pendingVideoId and replayed from onReady.
 */
package com.selvenex.trick.detail.ui.screen

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import coil.load
import coil.size.Scale
import com.selvenex.baseui.R as BaseUiR
import com.selvenex.baseui.utils.LockableBottomSheetBehavior
import com.selvenex.trick.detail.R
import com.selvenex.trick.detail.ui.widget.BottomButtonsWidget
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import ext.applySystemInsets
import ext.getDisplayHeight
import ext.getDisplayWidth
import ext.hide
import ext.onClick
import ext.onClickThrottled
import ext.runIfPie
import ext.setupWithActivity
import ext.showIf
import ext.viewBinding
import imaging.RoundedTransformation
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min
import moxy.ktx.moxyPresenter
import navigation.ScreenKey
import navigation.readArgs
import trickcompose.PlayerSheetContentScreen
import trickmodel.VideoItem
import trickui.TrickDetailView
import trickui.UiState
import videos.VideoAdapter

class TrickDetailActivity :
    BaseActivity(R.layout.activity_trick_detail), TrickDetailView {

    /**
     * The companion doubles as the navigation key and resolves to this activity class.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = TrickDetailActivity::class.java
    }

    @Inject
    internal lateinit var provider: Provider<TrickDetailPresenter>

    /**
     * Created lazily by Moxy from the injected provider, so injection must finish before the first
     * access; the new presenter receives the screen arguments from readArgs before it is returned.
     */
    private val presenter: TrickDetailPresenter by moxyPresenter {
        provider.get().apply {
            setInitParams(this@TrickDetailActivity.readArgs())
        }
    }

    /**
     * Display size is read once; it feeds the peek height and the slide translations.
     */
    private val screenHeight: Int by lazy {
        getDisplayHeight()
    }

    private val screenWidth: Int by lazy {
        getDisplayWidth()
    }

    /**
     * Resolved on first use, which has to come after the layout holding bottomSheet is inflated.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(bottomSheet)
    }

    private val primaryColor: Int by lazy {
        ContextCompat.getColor(this, BaseUiR.color.primary)
    }

    private val accentColor: Int by lazy {
        ContextCompat.getColor(this, BaseUiR.color.accent)
    }

    /**
     * A single instance is reused for every poster load.
     */
    private val roundedTransformation by lazy { RoundedTransformation(3f) }

    /**
     * Holds the id of a video asked for while youTubePlayer was still null; onReady replays it and
     * then clears it.
     */
    private var pendingVideoId: String? = null
    /**
     * Stays null until onReady; the player calls below use a safe call, so calls made before then
     * do nothing.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Mirrors the last state from onStateChanged; showVideo uses it to choose between loading and
     * cueing.
     */
    private var sheetState: Int = BottomSheetBehavior.STATE_COLLAPSED
    private var sheetOffset: Float = 0f
    /**
     * Zero means insets have not been applied yet; applyWindowInsets uses this as a once-only
     * guard.
     */
    private var topInset: Int = 0
    private val videoAdapter = VideoAdapter()

    private val bottomSheet: View by viewBinding(R.id.bottom_sheet)
    private val loading: View by viewBinding(R.id.loading)
    private val powerOptionsView: ComposeView by viewBinding(R.id.power_options_view)
    private val dimPlaceholder: View by viewBinding(R.id.dim_placeholder)
    private val btnPlay: View by viewBinding(R.id.btn_play)
    private val posterImage: ImageView by viewBinding(R.id.poster_image)
    private val btnPrevious: View by viewBinding(R.id.btn_previous)
    private val btnNext: View by viewBinding(R.id.btn_next)
    private val player: YouTubePlayerView by viewBinding(R.id.player)
    private val content: View by viewBinding(R.id.content)
    private val scrimLayer: View by viewBinding(R.id.scrim_layer)
    private val status: View by viewBinding(R.id.status)
    private val recyclerView: RecyclerView by viewBinding(R.id.recycler_view)
    private val playerContainer: View by viewBinding(R.id.player_container)
    private val playIcon: ImageView by viewBinding(R.id.play_icon)
    private val statusBar: View by viewBinding(R.id.status_bar)
    private val bottomButtonsWidget: BottomButtonsWidget by viewBinding(R.id.bottom_buttons_widget)
    private val toolbar: Toolbar by viewBinding(R.id.toolbar)
    private val footer: View by viewBinding(R.id.footer)
    private val bottomBar: View by viewBinding(R.id.bottom_bar)
    private val title: TextView by viewBinding(R.id.title)
    private val header: View by viewBinding(R.id.header)
    private val dim: View by viewBinding(R.id.dim)

    private fun initPlayer() {
        lifecycle.addObserver(player)
        // The controls(0) option turns off the player's own web controls, so the custom UI set in
        // onReady is the only control layer.
        player.initialize(
            object : AbstractYouTubePlayerListener() {

                // Each state change rebinds the container click to the opposite action. The alpha
                // checks only animate from a resting value, so a partly slid sheet (for example
                // recyclerView.alpha 0.7) keeps the value set by onSlide.
                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    when (state) {
                        PlayerConstants.PlayerState.PLAYING -> {
                            playerContainer.onClick {
                                youTubePlayer.pause()
                            }
                            playIcon.setImageResource(R.drawable.ic_pause)
                            if (recyclerView.alpha == 1f) recyclerView.animate().alpha(0.5f)
                            if (scrimLayer.alpha == 1f) scrimLayer.animate().alpha(0.5f)
                        }

                        else -> {
                            playerContainer.onClick {
                                youTubePlayer.play()
                            }
                            playIcon.setImageResource(R.drawable.ic_play)
                            if (recyclerView.alpha <= 0.5f) recyclerView.animate().alpha(1f)
                            if (scrimLayer.alpha <= 0.5f) scrimLayer.animate().alpha(1f)
                        }
                    }
                }

                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    presenter.onVideoProgress(second)
                }

                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                    presenter.onVideoDuration(duration)
                }

                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Hides every button and keeps only the seek bar; the controller's root view
                    // then replaces the player UI.
                    val uiController = DefaultPlayerUiController(player, youTubePlayer).apply {
                        showYouTubeButton(false)
                        showFullscreenButton(false)
                        showMenuButton(false)
                        showSeekBar(true)
                        showBufferingProgress(false)
                        showCurrentTime(false)
                        showFullscreenButton(false)
                        enableLiveVideoUi(false)
                    }.rootView
                    player.setCustomPlayerUi(uiController)
                    this@TrickDetailActivity.youTubePlayer = youTubePlayer
                    presenter.onPlayerReady(youTubePlayer)
                    youTubePlayer.mute()
                    // A video requested before the player was ready is started now
                    pendingVideoId?.let { presenter.playVideo(it) }
                    pendingVideoId = null
                }
            },
            IFramePlayerOptions.Builder()
                .controls(0)
                .build()
        )
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // Worked example: height 2400, width 1080, top inset 80 gives 1080*9/16 = 607 after
        // integer division, so the peek height is 2400-607-80 = 1713.
        if (topInset == 0) {
            topInset = windowInsets.systemWindowInsetTop
            // Peek height leaves room for a 16:9 player below the status bar
            bottomSheetBehavior.setPeekHeight(screenHeight - screenWidth * 9 / 16 - topInset)
        }
        // The insets are passed back unchanged.
        return windowInsets
    }

    /**
     * Header and Compose view fade over 250 ms; content uses the animator's default duration.
     */
    private fun animateIn() {
        powerOptionsView.animate().setDuration(250L).alpha(1f).start()
        header.animate()
            .alpha(0f).setDuration(250L)
            .start()
        content.animate()
            .alpha(1f)
            .setInterpolator(AccelerateDecelerateInterpolator()).start()
    }

    /**
     * The peek height covers the whole screen below the status bar, so the sheet hides the player
     * area. The cast requires the sheet's behavior to be a LockableBottomSheetBehavior, otherwise
     * it throws ClassCastException.
     */
    override fun lockPlayerSheet() {
        bottomSheetBehavior.setPeekHeight(screenHeight - topInset)
        content.hide()
        dim.hide()
        loading.hide()
        statusBar.setBackgroundResource(BaseUiR.color.background)
        bottomBar.setBackgroundResource(BaseUiR.color.background)
        toolbar.setBackgroundResource(BaseUiR.color.background)
        (bottomSheetBehavior as LockableBottomSheetBehavior<View>).setSwipeEnabled(false)
    }

    /**
     * When the sheet is hidden, loadVideo starts playback at once; in any other state cueVideo
     * only prepares the video. A null second means start at 0. The list selection and the poster
     * update even if the player is not ready.
     */
    override fun showVideo(video: VideoItem, second: Float?) {
        youTubePlayer?.let {
            when (sheetState) {
                BottomSheetBehavior.STATE_HIDDEN ->
                    it.loadVideo(
                        video.id,
                        second ?: 0f
                    )

                else ->
                    it.cueVideo(
                        video.id,
                        second ?: 0f
                    )
            }
        } ?: run {
            pendingVideoId = video.id
        }
        videoAdapter.setSelectedVideo(video.id)
        posterImage.load(video.previewUri) {
            crossfade(150)
            transformations(roundedTransformation)
            scale(Scale.FIT)
        }
    }

    /**
     * Only a Content state carries a model for the buttons; other states leave them as they were.
     * The Compose content is set again on every call.
     */
    override fun showState(state: UiState) {
        (state as? UiState.Content)?.model?.let {
            bottomButtonsWidget.model = it
        }
        powerOptionsView.setContent {
            val presenterState by rememberUpdatedState(state)
            PlayerSheetContentScreen(presenterState)
        }
    }

    /**
     * Back first brings a hidden sheet back to collapsed; only from other states does it return
     * RESULT_OK and finish with the shared-element transition.
     */
    override fun onBackPressed() {
        when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }

            else -> {
                setResult(Activity.RESULT_OK)
                powerOptionsView.animate().setDuration(350L).alpha(0f).start()
                supportFinishAfterTransition()
            }
        }
    }

    /**
     * The sheet callback is registered before the player initializes, so sheetState is tracked by
     * the time videos arrive. Both loading and btnPlay trigger onResumeClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animateIn()
        setupBottomSheet()
        initPlayer()
        loading.onClick { presenter.onResumeClick() }
        dimPlaceholder.onClick { presenter.onFullscreenClick() }
        btnPlay.onClick { presenter.onResumeClick() }
        posterImage.onClick { hideBottomSheet() }
        // Throttled to 100 ms so rapid taps do not skip several videos.
        btnPrevious.onClickThrottled(100) { presenter.onPreviousClicked() }
        btnNext.onClickThrottled(100) { presenter.onNextClicked() }
        toolbar.setupWithActivity(this, showTitle = false)
        footer.applySystemInsets()
        title.applySystemInsets()
        // The bottom bar's insets supply the top inset and trigger the first peek-height
        // calculation.
        bottomBar.setOnApplyWindowInsetsListener { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    /**
     * The adapter and its click handler are reattached on every call.
     */
    override fun showVideos(videos: List<VideoItem>) {
        recyclerView.adapter = videoAdapter
        videoAdapter.setItems(videos)
        videoAdapter.setOnVideoClick { presenter.playVideo(it.id) }
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {

                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded). For
                // buttonsAlpha, -0.35 gives 1 - 0.5 = 0.5, and -0.7 or lower gives 0, which sets
                // isFullExpanded. At that point the buttons hide, the scrim shows and the
                // navigation bar turns black.
                override fun onSlide(v: View, slideOffset: Float) {
                    val alpha = abs(1 - slideOffset.absoluteValue)
                    status.alpha = alpha
                    header.alpha = max(slideOffset, 0f)
                    dim.alpha = abs(1 - slideOffset)
                    val buttonsAlpha = max(1 + (slideOffset / 0.70f), 0f)
                    val isFullExpanded = buttonsAlpha == 0f
                    bottomButtonsWidget.alpha = min(1f, buttonsAlpha)
                    recyclerView.alpha = abs(slideOffset)
                    bottomButtonsWidget.showIf(isFullExpanded.not())
                    scrimLayer.showIf(isFullExpanded)
                    window.navigationBarColor = if (isFullExpanded) Color.BLACK else accentColor
                    runIfPie {
                        window.navigationBarDividerColor =
                            if (isFullExpanded) Color.TRANSPARENT else primaryColor
                    }
                    // Only negative offsets shift these views. At -1 the shift is screenHeight/2 -
                    // content.height/2, for example 1200 - 300 = 900 px, using integer division.
                    recyclerView.translationY =
                        abs(min(slideOffset, 0f)) * (screenHeight / 2 - content.height / 2)
                    content.translationY =
                        abs(min(slideOffset, 0f)) * (screenHeight / 2 - content.height / 2)
                    // The poster fades as the sheet moves away from collapsed in either direction,
                    // and is hidden at offset ±1.
                    posterImage.alpha = 1 - abs(slideOffset)
                    posterImage.showIf(posterImage.alpha != 0f)
                    sheetOffset = slideOffset
                }

                // Hidden plays the video; every other state pauses it, including dragging and
                // settling.
                override fun onStateChanged(v: View, state: Int) {
                    sheetState = state
                    when (state) {
                        BottomSheetBehavior.STATE_HIDDEN -> youTubePlayer?.play()
                        else -> youTubePlayer?.pause()
                    }
                }
            },
        )
    }

    /**
     * Hiding the sheet reveals the player, and onStateChanged then starts playback.
     */
    override fun hideBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    override fun seekTo(second: Float) {
        youTubePlayer?.seekTo(second)
    }

    override fun pauseVideo() {
        youTubePlayer?.pause()
    }

    override fun close() {
        finish()
    }

    /**
     * These view methods forward to the matching methods above.
     */
    override fun render(state: UiState) = showState(state)

    override fun showNoVideo() = lockPlayerSheet()

    override fun showVideoList(videos: List<VideoItem>) = showVideos(videos)

    override fun scrollToVideos() = hideBottomSheet()

    override fun setPlaybackPosition(second: Float) = seekTo(second)

    override fun stopPlayer() = pauseVideo()

    /**
     * The error is shown as a long toast, and then the screen closes.
     */
    override fun showLoadingError() {
        Toast.makeText(this, R.string.trick_loading_error, Toast.LENGTH_LONG).show()
        close()
    }
}
