/*
 * Builds the shop detail screen model from a place and its optional shop data, resolving texts
 * through the resource wrapper.
 */
package mapper

import com.selvenex.domain.model.maps.PlaceModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import model.ShopDetailUiModel
import resources.ResourceWrapper
import usecases.AdUnitUseCase

/** The shop detail of a place with shop data; the ad slot only when ads are visible. */
class ShopDetailUiModelFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val adUnitUseCase: AdUnitUseCase,
) {

    fun create(place: PlaceModel, adsVisible: Boolean): ShopDetailUiModel {
        // May be null. Every shop field then falls back: no logo, rating hidden, the local
        // delivery text and no delivery tag.
        val shop = place.shopDataModel
        // For example, a verified place with international delivery gives both tag strings joined
        // by " · ". Neither condition gives an empty string, which hides the tags.
        val tags = listOfNotNull(
            R.string.shop_tag_verified.takeIf { place.verified },
            R.string.shop_tag_international_delivery.takeIf { shop?.hasInternationalDelivery == true },
        ).joinToString(" · ") { resourceWrapper.getString(it) }
        // The rating shows only with more than zero votes, share is always visible and working
        // hours always use the online text. The ad unit is null when ads are hidden.
        return ShopDetailUiModel(
            title = place.title,
            imageUrl = shop?.logoUrl,
            description = place.description,
            isRatingVisible = (shop?.votes ?: 0) > 0,
            addressRes = if (shop?.hasInternationalDelivery == true) R.string.shop_delivery_worldwide else R.string.shop_delivery_local,
            workingHours = resourceWrapper.getString(R.string.shop_working_hours_online),
            isShareVisible = true,
            isTagsVisible = tags.isNotEmpty(),
            tags = tags,
            coordinate = place.coordinate,
            placeZoom = PLACE_ZOOM,
            markerType = place.markerType,
            adUnitId = if (adsVisible) adUnitUseCase.getPlaceAdUnit() else null,
        )
    }

    private companion object {
        const val PLACE_ZOOM = 15f
    }
}
