/*
 * Sends ThreeWordsService an API key read from string resources, the default locale's language
 * code and the coordinate as one string. It then copies the reply field by field into
 * ThreeWordsModel, rebuilding its coordinate as a Coordinate.
 */
package threewords

import android.content.Context
import com.selvenex.data.network.ThreeWordsService
import com.selvenex.domain.model.ThreeWordsModel
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.yury.rollertutor.R
import io.reactivex.Single
import java.util.Locale
import javax.inject.Inject

/** The three-word address of a coordinate, in the device language. */
class ThreeWordsConvertUseCase @Inject constructor(
    private val context: Context,
    private val service: ThreeWordsService,
) {

    fun execute(coordinate: Coordinate): Single<ThreeWordsModel> =
        service.convertCoordinateToWords(
            context.getString(R.string.three_words_api_key),
            Locale.getDefault().language,
            "${coordinate.lat},${coordinate.lng}"
        ).map {
            ThreeWordsModel(it.country, it.nearestPlace, Coordinate(it.coordinates.lat, it.coordinates.lng), it.words, it.map)
        }
}
