package d7

import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject

/** The marker icon of a place type. */
class PlaceTypeDrawableMapper @Inject constructor() {

    fun getDrawableRes(placeType: PlaceType): Int =
        if (placeType == PlaceType.ROLLER_SHOP) R.drawable.ic_marker_shop else R.drawable.ic_marker_place
}
