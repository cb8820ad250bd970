package com.selvenex.data.repository

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import dao.TrickDao
import io.reactivex.Single
import javax.inject.Inject
import mapping.TrickDbMapper
import repository.TrickRepository

class AppTrickRepository @Inject constructor(
    private val trickDao: TrickDao,
    private val trickDbMapper: TrickDbMapper,
) : TrickRepository {

    override fun getTricks(category: TrickCategory): Single<List<DetailedTrickEntity>> =
        trickDao.getTricks(category).map { tricks -> tricks.map(trickDbMapper::toEntity) }
}
