/*
 * Shows the chosen video's URI. The publish button enqueues the upload worker with the params'
 * trick id, category, URI and camera flag, then finishes the host activity at once without waiting
 * for the upload.
 */
package com.selvenex.video.create.publish

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selvenex.workers.videoupload.VideoUploadWorker
import com.selvenex.yury.rollertutor.R
import navigation.INIT_PARAMS
import publishdata.PublishVideoInitParams

/** Shows the chosen video; publish starts its upload in the background and closes the screen. */
class PublishVideoFragment : Fragment(R.layout.fragment_publish_video) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if the fragment was made without newInstance, because nothing would then
        // be stored under INIT_PARAMS.
        val params = requireArguments().getParcelable<PublishVideoInitParams>(INIT_PARAMS)!!
        view.findViewById<TextView>(R.id.publish_video_uri).text = params.videoUri
        view.findViewById<Button>(R.id.publish_video_button).setOnClickListener {
            VideoUploadWorker.enqueue(requireContext(), params.trickId, params.trickCategory, params.videoUri, params.videoFromCamera)
            requireActivity().finish()
        }
    }

    companion object {
        fun newInstance(initParams: PublishVideoInitParams) = PublishVideoFragment().apply {
            arguments = Bundle().apply { putParcelable(INIT_PARAMS, initParams) }
        }
    }
}
