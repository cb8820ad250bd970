package articleview

import com.selvenex.domain.model.article.Article
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class ArticleViewState : MvpViewState<ArticleView>(), ArticleView {

    override fun showArticle(article: Article) {
        apply(ShowArticleCommand(article))
    }

    override fun showError(show: Boolean) {
        apply(ShowErrorCommand(show))
    }

    override fun showLoading(show: Boolean) {
        apply(ShowLoadingCommand(show))
    }

    override fun showViewCount(viewCount: Long, publishDate: Long) {
        apply(ShowViewCountCommand(viewCount, publishDate))
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ArticleView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class ShowArticleCommand(
        private val article: Article,
    ) : ViewCommand<ArticleView>("showArticle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleView) = view.showArticle(article)
    }

    inner class ShowErrorCommand(
        private val show: Boolean,
    ) : ViewCommand<ArticleView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleView) = view.showError(show)
    }

    inner class ShowLoadingCommand(
        private val show: Boolean,
    ) : ViewCommand<ArticleView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleView) = view.showLoading(show)
    }

    inner class ShowViewCountCommand(
        private val viewCount: Long,
        private val publishDate: Long,
    ) : ViewCommand<ArticleView>("showViewCount", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleView) = view.showViewCount(viewCount, publishDate)
    }
}
