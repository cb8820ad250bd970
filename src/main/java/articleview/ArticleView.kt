package articleview

import com.selvenex.domain.model.article.Article
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface ArticleView : MvpView {

    @AddToEndSingle
    fun showArticle(article: Article)

    @AddToEndSingle
    fun showError(show: Boolean)

    @AddToEndSingle
    fun showLoading(show: Boolean)

    @AddToEndSingle
    fun showViewCount(viewCount: Long, publishDate: Long)
}
