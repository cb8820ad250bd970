/*
 * Wraps each article item in an ArticleWidget, keeping the list's order.
 */
package mapper

import articlelistview.ArticleUiModel
import javax.inject.Inject
import widgets.ArticleWidget
import widgets.BaseWidget

/** One widget per article item. */
class ArticleListWidgetMapper @Inject constructor() {

    fun map(articles: List<ArticleUiModel>): List<BaseWidget> = articles.map(::ArticleWidget)
}
