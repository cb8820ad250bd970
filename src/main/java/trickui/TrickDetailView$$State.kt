/*
 * Moxy view state for the trick detail screen. Every view call becomes a ViewCommand tagged with
 * the method's name and passes through the command buffer, so views that attach later can still
 * receive buffered commands. Calls routed through keep use AddToEndSingleStrategy, and calls
 * routed through once use OneExecutionStateStrategy.
 */
package trickui

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy
import trickmodel.VideoItem

// Moxy looks this class up by its name
class `TrickDetailView$$State` : MvpViewState<TrickDetailView>(), TrickDetailView {

    override fun render(state: UiState) = keep("render") { it.render(state) }
    override fun showNoVideo() = keep("showNoVideo") { it.showNoVideo() }
    override fun showVideoList(videos: List<VideoItem>) = keep("showVideoList") { it.showVideoList(videos) }
    override fun scrollToVideos() = once("scrollToVideos") { it.scrollToVideos() }
    override fun setPlaybackPosition(second: Float) = once("setPlaybackPosition") { it.setPlaybackPosition(second) }
    override fun stopPlayer() = once("stopPlayer") { it.stopPlayer() }
    override fun showLoadingError() = keep("showLoadingError") { it.showLoadingError() }
    override fun showVideo(video: VideoItem, second: Float?) = keep("showVideo") { it.showVideo(video, second) }
    override fun showState(state: UiState) = keep("showState") { it.showState(state) }
    override fun showVideos(videos: List<VideoItem>) = keep("showVideos") { it.showVideos(videos) }
    override fun lockPlayerSheet() = keep("lockPlayerSheet") { it.lockPlayerSheet() }
    override fun hideBottomSheet() = once("hideBottomSheet") { it.hideBottomSheet() }
    override fun seekTo(second: Float) = once("seekTo") { it.seekTo(second) }
    override fun pauseVideo() = once("pauseVideo") { it.pauseVideo() }
    override fun close() = once("close") { it.close() }

    /**
     * Used for commands that stay in the buffer for views that attach later.
     */
    private fun keep(tag: String, call: (TrickDetailView) -> Unit) = apply(tag, AddToEndSingleStrategy::class.java, call)

    /**
     * Used for commands that run once rather than being replayed.
     */
    private fun once(tag: String, call: (TrickDetailView) -> Unit) = apply(tag, OneExecutionStateStrategy::class.java, call)

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(tag: String, strategy: Class<out StateStrategy>, call: (TrickDetailView) -> Unit) {
        // The anonymous command forwards apply to the lambda passed in by the calling view method.
        val command = object : ViewCommand<TrickDetailView>(tag, strategy) {
            override fun apply(view: TrickDetailView) = call(view)
        }
        // beforeApply comes first so the strategy records the command even when no view is
        // attached.
        viewCommands.beforeApply(command)
        // Without a view, the command waits in the buffer until one attaches.
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        // afterApply runs only after every attached view has run the command, and it lets the
        // strategy drop or keep the command.
        viewCommands.afterApply(command)
    }
}
