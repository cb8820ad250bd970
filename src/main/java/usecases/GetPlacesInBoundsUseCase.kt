/*
 * Rejects zooms below the listing zoom. Otherwise it loads every place and keeps those inside the
 * rectangle spanned by the bounds' corners.
 */
package usecases

import com.selvenex.domain.model.maps.CoordinateBounds
import com.selvenex.domain.model.maps.PlaceModel
import exceptions.BoundsLimitException
import io.reactivex.Single
import javax.inject.Inject

/** The places inside the bounds; a BoundsLimitException when zoomed out beyond the listing zoom. */
class GetPlacesInBoundsUseCase @Inject constructor(
    private val getAllPlacesUseCase: GetAllPlacesUseCase,
) {

    fun execute(zoom: Float, bounds: CoordinateBounds): Single<List<PlaceModel>> {
        // For example, zoom 8.5 is below 9 and errors without loading anything, while zoom 9
        // passes.
        if (zoom < GetMaxZoomForBoundsUseCase.MIN_LIST_ZOOM) return Single.error(BoundsLimitException(zoom))
        return getAllPlacesUseCase.execute().map { places ->
            places.filter { place ->
                val (lat, lng) = place.coordinate.lat to place.coordinate.lng
                // Both ranges include their ends, so a place lying exactly on an edge is kept.
                lat in bounds.southwest.lat..bounds.northeast.lat && lng in bounds.southwest.lng..bounds.northeast.lng
            }
        }
    }
}
