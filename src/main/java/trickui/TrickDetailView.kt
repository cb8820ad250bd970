/*
 * Declares the calls a presenter makes on the trick detail screen. None of them carries a strategy
 * annotation, because its view state picks a strategy for each one.
 */
package trickui

import moxy.MvpView
import trickmodel.VideoItem

interface TrickDetailView : MvpView {
    fun render(state: UiState)
    fun showNoVideo()
    fun showVideoList(videos: List<VideoItem>)
    fun scrollToVideos()
    fun setPlaybackPosition(second: Float)
    fun stopPlayer()
    fun showLoadingError()
    fun showVideo(video: VideoItem, second: Float?)
    fun showState(state: UiState)
    fun showVideos(videos: List<VideoItem>)
    fun lockPlayerSheet()
    fun hideBottomSheet()
    fun seekTo(second: Float)
    fun pauseVideo()
    fun close()
}
