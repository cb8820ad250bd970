package usecases

import javax.inject.Inject

/** The farthest zoom at which the places in view are listed. */
class GetMaxZoomForBoundsUseCase @Inject constructor() {

    fun execute(): Float = MIN_LIST_ZOOM

    companion object {
        const val MIN_LIST_ZOOM = 9f
    }
}
