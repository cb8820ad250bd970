/*
 * Builds predictions for one category from three inputs: the user's done trick ids, the whole
 * predictions node and the catalogue of every defined category. The done ids load first. The
 * predictions node and the catalogue are then read together through zip, and a failure in either
 * fails the result.
 */
package com.selvenex.data.repository

import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.model.predictions.firebase.PredictionFbModel
import com.selvenex.domain.model.prediction.PredictionItemEntity
import com.selvenex.domain.model.prediction.PredictionListEntity
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import realtime.FirebaseRx
import recommendationsdomain.PredictionsRepository
import repositories.UserRepository
import repository.TrickRepository
import tricks.CatalogueFillUseCase

/**
 * Predictions from the Realtime Database's `predictions` node: each done trick names the tricks to
 * learn after it. The predictions of a category are its not yet done tricks that a done trick
 * names, each with the first done trick naming it.
 */
class AppPredictionsRepository @Inject constructor(
    private val firebaseDatabase: FirebaseDatabase,
    private val trickRepository: TrickRepository,
    private val userRepository: UserRepository,
    private val catalogueFillUseCase: CatalogueFillUseCase,
) : PredictionsRepository {

    /**
     * isOverPredictionLimit is always false in both branches.
     */
    override fun getPredictions(category: TrickCategory): Single<PredictionListEntity> =
        userRepository.loadUserDb().flatMap { doneIds ->
            // With no done trick nothing is predicted, and neither the catalogue nor the
            // predictions are read.
            if (doneIds.isEmpty()) return@flatMap Single.just(PredictionListEntity(emptyList(), userRepository.isPro(), 0, false))
            Single.zip(
                FirebaseRx.observeValue(firebaseDatabase.getReference(PREDICTIONS_PATH))
                    .map { snapshot -> snapshot.children.mapNotNull { it.getValue(PredictionFbModel::class.java) } },
                allTricks(),
                BiFunction { predictions: List<PredictionFbModel>, tricks: List<DetailedTrickEntity> ->
                    val tricksById = tricks.associateBy { it.id }
                    // A set turns the repeated membership checks below into hash lookups.
                    val done = doneIds.toSet()
                    // Example with done ids {1, 2}, where 1 names [3, 2] and 2 names [3, 4]. The
                    // pairs are (1,3), (1,2), (2,3) and (2,4). Pair (1,2) is dropped because 2 is
                    // done. 3 is kept once with source 1, as it comes first in node order, and 4
                    // is kept with source 2, if both are in the category. Ids missing from the
                    // catalogue fail the category check, which makes getValue safe, but a source
                    // missing from it yields a null source.
                    val items = predictions
                        .filter { it.id in done }
                        .flatMap { source -> source.predictions.map { source.id to it } }
                        .filter { (_, predicted) -> predicted !in done && tricksById[predicted]?.category == category }
                        .distinctBy { (_, predicted) -> predicted }
                        .map { (source, predicted) -> PredictionItemEntity(tricksById[source], tricksById.getValue(predicted)) }
                    // doneCount counts only done tricks of this category that exist in the
                    // catalogue, not all done ids.
                    PredictionListEntity(
                        predictionItems = items,
                        isPro = userRepository.isPro(),
                        doneCount = tricks.count { it.category == category && it.id in done },
                        isOverPredictionLimit = false,
                    )
                }
            )
        }

    /**
     * Fills the catalogue if it is empty, then reads every category except UNDEFINED one after
     * another with concatMapSingle. The results are flattened into one list in enum order. A
     * failed read fails the whole list.
     */
    private fun allTricks(): Single<List<DetailedTrickEntity>> =
        catalogueFillUseCase.fillIfEmpty().andThen(Observable.fromIterable(TrickCategory.values().filter { it != TrickCategory.UNDEFINED })
            .concatMapSingle { trickRepository.getTricks(it) }
            .toList()
            .map { it.flatten() })

    private companion object {
        const val PREDICTIONS_PATH = "predictions"
    }
}
