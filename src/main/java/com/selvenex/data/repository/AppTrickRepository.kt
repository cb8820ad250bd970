/*
 * Serves the trick catalogue from two sources: tricks, tags and related tricks come from the local
 * DAO and are turned into entities by the mapper, while translated descriptions and category
 * "about" texts are read from Firebase Realtime Database. getTags is built on getTricks, so both
 * read the same DAO rows. Only getTrick first waits for catalogueFillUseCase.fillIfEmpty() to
 * complete before its DAO lookup; the other DAO reads query as they are.
 */
package com.selvenex.data.repository

import com.selvenex.data.model.category.AboutFirebaseModel
import com.selvenex.domain.model.category.About
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickCategory
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.domain.model.internationalization.Language
import com.selvenex.domain.model.internationalization.MultiString
import com.selvenex.domain.model.internationalization.TranslatedTrickModel
import dao.TrickDao
import java.util.Locale
import realtime.FirebaseRx
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject
import mapping.TrickDbMapper
import repository.TrickRepository
import tricks.CatalogueFillUseCase

class AppTrickRepository @Inject constructor(
    private val trickDao: TrickDao,
    private val trickDbMapper: TrickDbMapper,
    private val firebaseDatabase: FirebaseDatabase,
    private val catalogueFillUseCase: CatalogueFillUseCase,
) : TrickRepository {

    /**
     * Rows are mapped one by one with toEntity, keeping the order the DAO returns.
     */
    override fun getTricks(category: TrickCategory): Single<List<DetailedTrickEntity>> =
        trickDao.getTricks(category).map { tricks -> tricks.map(trickDbMapper::toEntity) }

    /**
     * Collects every trick's tags and keeps the first tag seen for each id, e.g. tags [a, b] and
     * [b, c] give [a, b, c]; a category with no tricks gives an empty list.
     */
    override fun getTags(category: TrickCategory): Single<List<Tag>> =
        getTricks(category).map { tricks -> tricks.flatMap { it.tags }.distinctBy { it.id } }

    /**
     * andThen subscribes to the DAO query only after the fill completes; if the fill fails, the
     * error reaches the caller and the DAO is never queried.
     */
    override fun getTrick(trickId: Long): Single<DetailedTrickEntity> =
        catalogueFillUseCase.fillIfEmpty().andThen(trickDao.getTrick(trickId)).map(trickDbMapper::toEntity)

    override fun getRelatedTricks(trickId: Long): Single<List<DetailedTrickEntity>> =
        trickDao.getRelatedTricks(trickId).map { tricks -> tricks.map(trickDbMapper::toEntity) }

    // The database keeps descriptions/<trickId>/<language code>.
    override fun getTranslation(trickId: Long): Single<TranslatedTrickModel> =
        FirebaseRx.observeValue(firebaseDatabase.getReference("descriptions/$trickId")).map { snapshot ->
            TranslatedTrickModel(snapshot.children.associate { Locale(it.key!!) to it.getValue(Language::class.java)!! })
        }

    // The database keeps about/<category>.
    override fun getAbout(category: TrickCategory): Maybe<About> =
        FirebaseRx.observeValue(firebaseDatabase.getReference("about/${category.name}")).filter { it.exists() }.map { snapshot ->
            snapshot.getValue(AboutFirebaseModel::class.java)!!.let { About(it.image, it.imageBy, it.imageLink, it.text ?: MultiString()) }
        }
}
