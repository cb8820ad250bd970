package com.selvenex.domain.model.prediction

/**
 * Class representing a prediction
 *
 * @param trickId id of the trick that the prediction was created for
 * @param primaryMatch id of the primary match
 * @param secondaryMatch id of the secondary match. Can be null.
 */
data class PredictionEntity(
    val trickId: Long,
    val primaryMatch: Long,
    val secondaryMatch: Long?
)
