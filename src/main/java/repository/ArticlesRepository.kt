package repository

import com.selvenex.domain.model.article.Article
import io.reactivex.Observable
import io.reactivex.Single

/** The articles as kept in the Realtime Database. Implemented by AppArticlesRepository. */
interface ArticlesRepository {

    /** The published articles, without their boxes. */
    fun getArticles(): Single<List<Article>>

    /** The article with [articleId], with its boxes and tags. */
    fun getArticle(articleId: Long): Single<Article>

    /** The article's view count now and after each change. */
    fun observeViewCount(articleId: Long): Observable<Long>
}
