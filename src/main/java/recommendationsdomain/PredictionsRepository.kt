package recommendationsdomain

import com.selvenex.domain.model.prediction.PredictionListEntity
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single

/**
 * Predictions of a category for the current user.
 * Implemented by the data layer.
 */
interface PredictionsRepository {

    fun getPredictions(category: TrickCategory): Single<PredictionListEntity>
}
