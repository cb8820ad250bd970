/*
 * Builds place cards from domain places, then wraps each card into a PlaceCardWidget in the same
 * order; without an own coordinate the distance text is empty rather than missing.
 */
package mappers

import android.graphics.Color
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceModel
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper
import uimodels.PlaceCardUiModel
import widgets.BaseWidget
import widgets.PlaceCardWidget
import wrappers.GeoHelper

/** Place cards, with the distance from the own position when there is one. */
class PlaceCardUiMapper @Inject constructor(
    private val geoHelper: GeoHelper,
    private val resourceWrapper: ResourceWrapper,
) {

    fun map(myCoordinate: Coordinate?, places: List<PlaceModel>): List<PlaceCardUiModel> =
        places.map { place ->
            PlaceCardUiModel(
                id = place.id,
                title = place.title,
                description = place.description,
                distance = myCoordinate?.let {
                    // The helper's distance is divided by 1000 for the kilometre format, e.g. 2500
                    // gives 2.5 when the helper returns a floating value.
                    resourceWrapper.getString(R.string.maps_distance_km)
                        .format(geoHelper.distanceBetween(it, place.coordinate) / 1000)
                } ?: "",
                coordinate = place.coordinate,
                color = if (place.placeType == PlaceType.ROLLER_SHOP) SHOP_COLOR else PLACE_COLOR,
                placeType = place.placeType,
            )
        }

    fun mapToWidgets(places: List<PlaceCardUiModel>): List<BaseWidget> = places.map { PlaceCardWidget(it) }

    /**
     * Roller shops get SHOP_COLOR and every other place type gets PLACE_COLOR; each channel is a 0
     * to 255 value written in hex.
     */
    private companion object {
        val PLACE_COLOR = Color.rgb(0x3F, 0x7F, 0xE0)
        val SHOP_COLOR = Color.rgb(0xE0, 0x8F, 0x2F)
    }
}
