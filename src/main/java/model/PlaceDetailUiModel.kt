package model

import androidx.annotation.ColorRes
import com.selvenex.domain.model.maps.Coordinate

/** The place's details under the map: type, address, map preview and the ad slot. */
class PlaceDetailUiModel(
    val name: String,
    val category: String,
    val address: String,
    val location: Coordinate,
    val zoom: Float,
    @ColorRes val markerBackgroundRes: Int,
    val adId: String?,
    val websiteVisible: Boolean = false,
    val cheapPlaceOfDay: Boolean = false,
) {
    var routeClickListener: (() -> Unit)? = null
    var galleryClickListener: (() -> Unit)? = null
    var saveClickListener: (() -> Unit)? = null
    var websiteClickListener: (() -> Unit)? = null
}
