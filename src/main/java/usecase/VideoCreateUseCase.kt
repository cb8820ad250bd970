/*
 * Builds a record with the video's URLs, its duration, the signed-in user's id (null when nobody
 * is signed in) and the creation time. push() places it under a freshly generated key.
 */
package usecase

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.Completable
import javax.inject.Inject

/** Writes a user's uploaded video of a trick under userVideos/<trickId>/<videoId>, for review. */
class VideoCreateUseCase @Inject constructor() {

    fun create(trickId: Long, videoUrl: String, thumbnailUrl: String, duration: Long): Completable = Completable.fromCallable {
        val record = mapOf(
            "url" to videoUrl,
            "thumbnailUrl" to thumbnailUrl,
            "duration" to duration,
            "userId" to FirebaseAuth.getInstance().currentUser?.uid,
            "createdAt" to System.currentTimeMillis(),
        )
        // Tasks.await blocks the subscribing thread, so the subscription must not run on the main
        // thread. If the write fails, the error surfaces through the Completable.
        Tasks.await(FirebaseDatabase.getInstance().getReference("$USER_VIDEOS/$trickId").push().setValue(record))
    }

    companion object {
        const val USER_VIDEOS = "userVideos"
    }
}
