package articlelistview

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import uimodel.ProBannerUiModel
import widgets.BaseWidget

interface ArticleListView : MvpView {

    @AddToEndSingle
    fun showToolbar(model: ArticleListToolbarUiModel)

    @AddToEndSingle
    fun showLoading(show: Boolean)

    @AddToEndSingle
    fun showWidgets(widgets: List<BaseWidget>)

    @AddToEndSingle
    fun showEmpty(show: Boolean)

    @AddToEndSingle
    fun showFilteredEmpty(show: Boolean)

    @AddToEndSingle
    fun showProBanner(model: ProBannerUiModel)

    @AddToEndSingle
    fun hideProBanner()

    @OneExecution
    fun handleToolbarAction()
}
