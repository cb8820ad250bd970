package model

import androidx.annotation.StringRes
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.MarkerType

/** What the shop detail screen shows; the presenter sets the taps. */
class ShopDetailUiModel(
    val title: String,
    val imageUrl: String?,
    val description: String,
    val isRatingVisible: Boolean,
    @StringRes val addressRes: Int,
    val workingHours: String,
    val isShareVisible: Boolean,
    val isTagsVisible: Boolean,
    val tags: String,
    val coordinate: Coordinate,
    val placeZoom: Float,
    val markerType: MarkerType,
    val adUnitId: String?,
) {
    var onShareClick: (() -> Unit)? = null
    var onRouteClick: (() -> Unit)? = null
    var onWebsiteClick: (() -> Unit)? = null
}
