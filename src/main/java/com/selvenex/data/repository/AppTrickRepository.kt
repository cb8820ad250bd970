package com.selvenex.data.repository

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import dao.TrickDao
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import mapping.TrickDbMapper
import repository.TrickRepository
import tricks.TricksUpdateUseCase

class AppTrickRepository @Inject constructor(
    private val trickDao: TrickDao,
    private val trickDbMapper: TrickDbMapper,
    private val tricksUpdateUseCase: TricksUpdateUseCase,
) : TrickRepository {

    override fun getTricks(category: TrickCategory): Single<List<DetailedTrickEntity>> =
        fillEmptyCatalogue().andThen(trickDao.getTricks(category)).map { tricks -> tricks.map(trickDbMapper::toEntity) }

    // An empty catalogue (a fresh install) is filled from the Realtime Database before it answers.
    private fun fillEmptyCatalogue(): Completable =
        trickDao.countTricks().flatMapCompletable { count ->
            if (count == 0) tricksUpdateUseCase.update() else Completable.complete()
        }
}
