package analytics

import com.selvenex.domain.model.category.TrickCategory
import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the user's video uploads. */
class UserVideosAnalytics @Inject constructor() {

    fun trackUploadStart(trickId: Long, category: TrickCategory, fromCamera: Boolean) {
        Timber.d("Video upload started: trick $trickId, $category, camera: $fromCamera")
    }

    fun trackSubmit(trickId: Long, category: TrickCategory, fromCamera: Boolean, duration: Long) {
        Timber.d("Video submitted: trick $trickId, $category, camera: $fromCamera, duration: $duration ms")
    }

    fun trackFailureWithReason(trickId: Long, category: TrickCategory, fromCamera: Boolean, duration: Long) {
        Timber.d("Video upload failed: trick $trickId, $category, camera: $fromCamera, too long: $duration ms")
    }

    fun trackFailure(trickId: Long, category: TrickCategory, fromCamera: Boolean) {
        Timber.d("Video upload failed: trick $trickId, $category, camera: $fromCamera")
    }
}
