package articleusecase

import com.selvenex.domain.model.article.Article
import io.reactivex.Single
import javax.inject.Inject
import repository.ArticlesRepository

/** All published articles, newest first. */
class GetArticlesUseCase @Inject constructor(
    private val articlesRepository: ArticlesRepository,
) {

    fun getArticles(): Single<List<Article>> = articlesRepository.getArticles()
}
