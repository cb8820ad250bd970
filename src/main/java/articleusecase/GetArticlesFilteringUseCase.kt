package articleusecase

import com.selvenex.domain.model.article.Article
import com.selvenex.domain.model.article.ArticleTag
import io.reactivex.Single
import javax.inject.Inject
import repository.ArticlesRepository

/** The published articles that carry [ArticleTag]. */
class GetArticlesFilteringUseCase @Inject constructor(
    private val articlesRepository: ArticlesRepository,
) {

    fun getArticles(tag: ArticleTag): Single<List<Article>> =
        articlesRepository.getArticles().map { articles -> articles.filter { tag.id in it.tags } }
}
