/*
 * Mutable holder pairing an id with a list of prediction ids, and because every property has a
 * default, Kotlin also generates a no-argument constructor.
 */
package com.selvenex.data.model.predictions.firebase

data class PredictionFbModel(
    var id: Long = 0,
    var predictions: List<Long> = emptyList()
)
