package com.selvenex.domain.model.prediction

import com.selvenex.domain.model.trick.DetailedTrickEntity

/**
 * Class representing a single item in the prediction list
 *
 * @param sourceTrick the trick that the prediction was created for, can be null
 * @param prediction the predicted trick
 */
data class PredictionItemEntity(
    val sourceTrick: DetailedTrickEntity?,
    val prediction: DetailedTrickEntity
)
