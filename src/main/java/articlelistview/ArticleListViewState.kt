package articlelistview

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import uimodel.ProBannerUiModel
import widgets.BaseWidget

class ArticleListViewState : MvpViewState<ArticleListView>(), ArticleListView {

    override fun showToolbar(model: ArticleListToolbarUiModel) {
        apply(ShowToolbarCommand(model))
    }

    override fun showLoading(show: Boolean) {
        apply(ShowLoadingCommand(show))
    }

    override fun showWidgets(widgets: List<BaseWidget>) {
        apply(ShowWidgetsCommand(widgets))
    }

    override fun showEmpty(show: Boolean) {
        apply(ShowEmptyCommand(show))
    }

    override fun showFilteredEmpty(show: Boolean) {
        apply(ShowFilteredEmptyCommand(show))
    }

    override fun showProBanner(model: ProBannerUiModel) {
        apply(ShowProBannerCommand(model))
    }

    override fun hideProBanner() {
        apply(HideProBannerCommand())
    }

    override fun handleToolbarAction() {
        apply(HandleToolbarActionCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ArticleListView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class ShowToolbarCommand(
        private val model: ArticleListToolbarUiModel,
    ) : ViewCommand<ArticleListView>("showToolbar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.showToolbar(model)
    }

    inner class ShowLoadingCommand(
        private val show: Boolean,
    ) : ViewCommand<ArticleListView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.showLoading(show)
    }

    inner class ShowWidgetsCommand(
        private val widgets: List<BaseWidget>,
    ) : ViewCommand<ArticleListView>("showWidgets", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.showWidgets(widgets)
    }

    inner class ShowEmptyCommand(
        private val show: Boolean,
    ) : ViewCommand<ArticleListView>("showEmpty", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.showEmpty(show)
    }

    inner class ShowFilteredEmptyCommand(
        private val show: Boolean,
    ) : ViewCommand<ArticleListView>("showFilteredEmpty", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.showFilteredEmpty(show)
    }

    inner class ShowProBannerCommand(
        private val model: ProBannerUiModel,
    ) : ViewCommand<ArticleListView>("showProBanner", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.showProBanner(model)
    }

    inner class HideProBannerCommand :
        ViewCommand<ArticleListView>("hideProBanner", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.hideProBanner()
    }

    inner class HandleToolbarActionCommand :
        ViewCommand<ArticleListView>("handleToolbarAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ArticleListView) = view.handleToolbarAction()
    }
}
