/*
 * Reads a video's URL from the realtime database, under USER_VIDEOS keyed by trick id and video
 * id, and shows the result on a black Compose screen. The read starts in onCreateView, and its
 * completion callback writes the Compose state. That triggers recomposition, which shows nothing
 * while loading, a not-found text, or the player with just that one URL.
 */
package com.selvenex.video.view.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.video.view.view.component.VideoComponent
import com.selvenex.yury.rollertutor.R
import navigation.INIT_PARAMS
import playback.PlaybackState
import usecase.VideoCreateUseCase
import viewdata.VideoViewInitParams

/** Plays a user's video of a trick (the record written on upload); a missing record says so. */
class VideoViewFragment : Fragment() {

    /**
     * Loading lasts until the read completes. A completed read whose value is missing or not a
     * string becomes NotFound, and a string value becomes Video.
     */
    private sealed interface State {
        object Loading : State
        object NotFound : State
        data class Video(val url: String) : State
    }

    /**
     * mutableStateOf makes the assignment from the database callback recompose the content.
     */
    private var state: State by mutableStateOf(State.Loading)
    /**
     * Starts true so playback begins once the URL arrives; the player's play/pause action writes
     * it back.
     */
    private var playing by mutableStateOf(true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val params = requireArguments().getParcelable<VideoViewInitParams>(INIT_PARAMS)!!
        // Every onCreateView starts a fresh read. For trick 5 and video "abc", the path is
        // USER_VIDEOS/5/abc/url.
        FirebaseDatabase.getInstance()
            .getReference("${VideoCreateUseCase.USER_VIDEOS}/${params.trickId}/${params.videoId}/url")
            .get()
            .addOnCompleteListener { task ->
                state = (task.result?.value as? String)?.let { State.Video(it) } ?: State.NotFound
            }
        return ComposeView(inflater.context).apply {
            setContent {
                Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
                    // Copying state into current lets the Video branch smart-cast to read its url.
                    // The player gets position 0, a one-item list, and callbacks that do nothing.
                    when (val current = state) {
                        State.Loading -> Unit
                        State.NotFound -> Text(stringResource(R.string.video_not_found), color = Color.White)
                        is State.Video -> VideoComponent(
                            playWhenReady = playing,
                            position = 0L,
                            selectedVideoUrl = current.url,
                            allVideos = listOf(current.url),
                            playbackState = PlaybackState(),
                            onDurationChange = {},
                            onVideoTimeChange = {},
                            playPauseAction = { playing = it },
                            onRepeatChange = {},
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(initParams: VideoViewInitParams) = VideoViewFragment().apply {
            arguments = Bundle().apply { putParcelable(INIT_PARAMS, initParams) }
        }
    }
}
