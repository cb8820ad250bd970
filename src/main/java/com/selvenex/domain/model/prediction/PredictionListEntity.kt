package com.selvenex.domain.model.prediction

/**
 * Class representing predictions data
 *
 * @param predictionItems list of predictions
 * @param isPro whether the user uses pro version
 * @param doneCount how many tricks were marked as done
 * @param isOverPredictionLimit whether the user has exceeded the prediction limit
 */
data class PredictionListEntity(
    val predictionItems: List<PredictionItemEntity>,
    val isPro: Boolean,
    val doneCount: Int,
    val isOverPredictionLimit: Boolean
)
