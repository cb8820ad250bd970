/*
 * Turns domain articles into list items, keeping their order.
 */
package mapper

import articlelistview.ArticleUiModel
import com.selvenex.domain.model.article.Article
import javax.inject.Inject

/** The list's items, in the current language. */
class ArticleListUiMapper @Inject constructor() {

    /**
     * A title or subtitle missing in the current language becomes an empty string.
     */
    fun map(articles: List<Article>) = articles.map { article ->
        ArticleUiModel(
            id = article.id,
            title = article.title.getCurrentLanguage().orEmpty(),
            subtitle = article.subtitle.getCurrentLanguage().orEmpty(),
        )
    }
}
