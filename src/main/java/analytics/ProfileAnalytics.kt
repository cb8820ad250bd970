package analytics

import javax.inject.Inject
import timber.log.Timber

/** Analytics events of the profile tab's banner. */
class ProfileAnalytics @Inject constructor() {

    fun onReadClick() {
        Timber.d("Profile banner: read click")
    }

    fun onCloseClick() {
        Timber.d("Profile banner: close click")
    }
}
