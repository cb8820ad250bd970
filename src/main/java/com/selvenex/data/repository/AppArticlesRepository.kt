/*
 * Reads articles, boxes and tags from the Firebase Realtime Database as one-shot Rx reads, and
 * view counts as a live listener. Every getArticles or getArticle call reads the whole tags node
 * again and joins it onto articles by tag id. The zips fail as soon as any of their reads fails.
 */
package com.selvenex.data.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.selvenex.data.mapper.ArticleBoxFactory
import com.selvenex.domain.model.article.Article
import com.selvenex.domain.model.article.ArticleTag
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import realtime.FirebaseRx
import repository.ArticlesRepository

/**
 * Articles under `articles`, their boxes under `articleBoxes/<id>` (kept apart because a box is
 * read by its type) and the tags under `articleTags`.
 */
class AppArticlesRepository @Inject constructor(
    private val firebaseDatabase: FirebaseDatabase,
) : ArticlesRepository {

    /**
     * Children that do not deserialize into Article are skipped and unpublished ones are dropped.
     * The rest are sorted newest first by publishedDate.
     */
    override fun getArticles(): Single<List<Article>> =
        Single.zip(FirebaseRx.observeValue(firebaseDatabase.getReference(ARTICLES)), getTags()) { snapshot, tags ->
            snapshot.children
                .mapNotNull { it.getValue(Article::class.java) }
                .filter { it.isPublished }
                .onEach { article -> article.tagObjects = tags.filter { it.id in article.tags } }
                .sortedByDescending { it.publishedDate }
        }

    override fun getArticle(articleId: Long): Single<Article> =
        Single.zip(
            FirebaseRx.observeValue(firebaseDatabase.getReference(ARTICLES).child(articleId.toString())),
            FirebaseRx.observeValue(firebaseDatabase.getReference(BOXES).child(articleId.toString())),
            getTags(),
        ) { articleSnapshot, boxesSnapshot, tags ->
            val article = articleSnapshot.getValue(Article::class.java)
                ?: throw NoSuchElementException("No article $articleId")
            // Boxes keep the child order of their node. A box without a string "type" is passed an
            // empty type, so ArticleBoxFactory decides what that yields.
            article.boxes = boxesSnapshot.children.map { box ->
                ArticleBoxFactory.fromType(box.child("type").value as? String ?: "", box)
            }
            // Tag ids with no matching tag object are left out without error.
            article.tagObjects = tags.filter { it.id in article.tags }
            // A missing article fails the Single with the NoSuchElementException thrown above.
            article
        }

    /**
     * Unlike the reads above, this stays subscribed and emits the count on every change until
     * disposed.
     */
    override fun observeViewCount(articleId: Long): Observable<Long> = Observable.create { emitter ->
        val ref = firebaseDatabase.getReference(ARTICLES).child(articleId.toString()).child("viewCount")
        val listener = ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing or non-numeric value is emitted as 0.
                emitter.onNext((snapshot.value as? Number)?.toLong() ?: 0L)
            }

            override fun onCancelled(error: DatabaseError) {
                // If the database cancels the listener, the stream ends with that exception.
                emitter.onError(error.toException())
            }
        })
        // Disposing the subscription removes the listener, so no updates arrive afterwards.
        emitter.setCancellable { ref.removeEventListener(listener) }
    }

    /**
     * Children that do not deserialize into ArticleTag are skipped.
     */
    private fun getTags(): Single<List<ArticleTag>> =
        FirebaseRx.observeValue(firebaseDatabase.getReference(TAGS))
            .map { snapshot -> snapshot.children.mapNotNull { it.getValue(ArticleTag::class.java) } }

    private companion object {
        const val ARTICLES = "articles"
        const val BOXES = "articleBoxes"
        const val TAGS = "articleTags"
    }
}
