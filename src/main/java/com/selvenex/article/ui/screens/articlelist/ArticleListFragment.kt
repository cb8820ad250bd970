/*
 * Renders the article list state that its Moxy presenter pushes: toolbar, loading indicator,
 * widget views, the two empty states and a pro banner. The presenter is built through the injected
 * provider and given init params from the fragment arguments, or defaults when none were set.
 * Views are looked up by id through bindView delegates.
 */
package com.selvenex.article.ui.screens.articlelist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import articlelistview.ArticleListToolbarUiModel
import articlelistview.ArticleListView
import base.BaseFragment
import com.selvenex.yury.rollertutor.R
import destination.Destination
import extensions.setVisible
import h7.bindView
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.INIT_PARAMS
import navigation.ScreenFactory
import ok.PresenterProvider
import screens.ArticleListInitParams
import uimodel.ProBannerUiModel
import widgets.BaseWidget

/** The list of articles, shown in its own screen or as a tab. */
class ArticleListFragment : BaseFragment(R.layout.fragment_article_list), ArticleListView {

    /**
     * The companion also acts as the screen factory. This overload ignores the destination and
     * sets no arguments, so the presenter gets default init params.
     */
    companion object : ScreenFactory {
        override fun newInstance(destination: Destination?): Fragment = ArticleListFragment()

        /**
         * Stores the params under INIT_PARAMS, where createPresenter reads them back.
         */
        fun newInstance(initParams: ArticleListInitParams): Fragment =
            ArticleListFragment().apply { arguments = bundleOf(INIT_PARAMS to initParams) }
    }

    /**
     * Filled by the Moxy binder with the instance that createPresenter returns.
     */
    @InjectPresenter
    lateinit var presenter: ArticleListPresenter

    /**
     * Has to be injected before Moxy creates the presenter, because createPresenter calls get() on
     * it.
     */
    @Inject
    lateinit var provider: PresenterProvider<ArticleListPresenter>

    private val toolbar: Toolbar by bindView(R.id.article_list_toolbar)
    private val loadingView: View by bindView(R.id.article_list_loading)
    private val listView: ViewGroup by bindView(R.id.article_list)
    private val emptyView: View by bindView(R.id.article_list_empty)
    private val filteredEmptyView: View by bindView(R.id.article_list_filtered_empty)
    private val proBannerView: TextView by bindView(R.id.article_list_pro_banner)

    /** Opened as a tab the fragment has no arguments: then it lists all articles. */
    @ProvidePresenter
    fun createPresenter(): ArticleListPresenter = provider.get().apply {
        setInitParams(arguments?.getParcelable(INIT_PARAMS) ?: ArticleListInitParams())
    }

    override fun showToolbar(model: ArticleListToolbarUiModel) {
        toolbar.title = model.title
        // The back click is handed to the model, so the toolbar does not navigate by itself.
        toolbar.setNavigationOnClickListener { model.onBackClick() }
    }

    override fun showLoading(show: Boolean) = loadingView.setVisible(show)

    override fun showWidgets(widgets: List<BaseWidget>) {
        // Removing the old children first makes each call replace the list rather than append to
        // it. An empty list leaves the container empty.
        listView.removeAllViews()
        // Each widget builds its own view with the list as parent, in the given order.
        widgets.forEach { listView.addView(it.createView(listView)) }
    }

    override fun showEmpty(show: Boolean) = emptyView.setVisible(show)

    override fun showFilteredEmpty(show: Boolean) = filteredEmptyView.setVisible(show)

    override fun showProBanner(model: ProBannerUiModel) {
        proBannerView.text = model.text
        // Visibility follows isHidden, so a model can carry text and a listener while keeping the
        // banner hidden.
        proBannerView.setVisible(!model.isHidden)
        proBannerView.setOnClickListener { model.onClick() }
    }

    /**
     * Only hides the banner. The text and click listener from the last model stay on the view.
     */
    override fun hideProBanner() = proBannerView.setVisible(false)

    /** The toolbar shows no action here, so nothing sends one. */
    override fun handleToolbarAction() = Unit
}
