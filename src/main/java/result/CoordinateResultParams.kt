package result

import android.os.Parcelable
import com.selvenex.domain.model.maps.Coordinate
import kotlinx.parcelize.Parcelize

/** The point picked on the address select map. */
@Parcelize
data class CoordinateResultParams(val coordinate: Coordinate) : Parcelable
