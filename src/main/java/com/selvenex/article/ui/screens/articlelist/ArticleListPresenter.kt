/*
 * Drives the article list screen. On first attach it wires the toolbar callbacks, loads articles,
 * starts watching pro status and shows the toolbar. The optional tag from setInitParams decides
 * filtered versus full loading, which empty message appears, the toolbar content, and whether the
 * pro banner may show. Articles are mapped to UI models whose clicks open an article, then to
 * widgets, and reach the view on the main thread. Subscriptions go into the disposables inherited
 * from BasePresenter.
 */
package com.selvenex.article.ui.screens.articlelist

import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.article.Article
import com.selvenex.domain.model.article.ArticleTag
import uimodel.ProBannerUiModel
import logging.Logger
import rx.subscribeOnNext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import analytics.AnalyticsScreen
import usecases.UserIsProUseCase
import articleusecase.GetArticlesFilteringUseCase
import articleusecase.GetArticlesUseCase
import resources.ResourceWrapper
import navigation.Router
import articlelistview.ArticleListView
import mapper.ArticleListToolbarUiMapper
import mapper.ArticleListUiMapper
import mapper.ArticleListWidgetMapper
import widgets.BaseWidget
import screens.ArticleInitParams
import screens.ArticleListInitParams
import screens.OpenScreenCommand
import strings.NotificationMessage
import billing.ObserveProChangesUseCase
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable

@InjectViewState
class ArticleListPresenter @Inject constructor(
    private val router: Router,
    private val articleListToolbarUiMapper: ArticleListToolbarUiMapper,
    private val articleListUiMapper: ArticleListUiMapper,
    private val articleListWidgetMapper: ArticleListWidgetMapper,
    private val getArticlesUseCase: GetArticlesUseCase,
    private val getArticlesFilteringUseCase: GetArticlesFilteringUseCase,
    private val observeProChangesUseCase: ObserveProChangesUseCase,
    private val userIsProUseCase: UserIsProUseCase,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter<ArticleListView>() {

    /**
     * Null means the full list. It must be set through setInitParams before the first attach,
     * since loading, the banner and the toolbar all read it there.
     */
    private var articleTag: ArticleTag? = null

    /**
     * The banner shows only on the unfiltered list for a user who is not pro; a tag or pro status
     * hides it. This runs once for the current status and again for each change.
     */
    private fun applyProState(isPro: Boolean) {
        if (articleTag != null) {
            viewState.hideProBanner()
            return
        }

        if (isPro) {
            viewState.hideProBanner()
            return
        }

        val model = ProBannerUiModel(
            text = resourceWrapper.getString(NotificationMessage.proBannerText),
            isHidden = false,
        )
        // Tapping the banner opens LEARN_DASHBOARD_SCREEN through the router.
        model.setOnClick {
            router.openScreen(OpenScreenCommand(AnalyticsScreen.LEARN_DASHBOARD_SCREEN, false))
        }

        viewState.showProBanner(model)
    }

    /**
     * Gives each mapped item a handler that opens the article whose id the item passes back.
     * onEach returns the same list, so the widget mapper receives the wired items.
     */
    private fun mapArticleClicks(articles: List<Article>) = articleListUiMapper.map(articles)
        .onEach {
            it.setOnArticleClick {
                openArticle(it)
            }
        }

    private fun loadArticles() {
        // Turned on before the request starts; showWidgets and showLoadError both turn it off.
        viewState.showLoading(true)

        // Captured once and passed to both outcomes, so each one picks the filtered or the
        // unfiltered empty state to match the request that was made.
        val filtered = articleTag != null
        (
            if (filtered) {
                // checkNotNull is needed because articleTag is a mutable property and cannot be
                // smart-cast, even though filtered already proved it non-null.
                getArticlesFilteringUseCase.getArticles(checkNotNull(articleTag))
            } else {
                getArticlesUseCase.getArticles()
            }
            )
            .subscribeOn(Schedulers.io())
            .map { articles ->
                mapArticleClicks(articles)
            }
            .map { articlesUi ->
                articleListWidgetMapper.map(articlesUi)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    showWidgets(filtered, list)
                },
                { e ->
                    showLoadError(filtered, e)
                },
            )
            .also { disposables.add(it) }
    }

    private fun observeProChanges() {
        // asObservable turns the Flow returned by observe into an RxJava Observable, so it can
        // share the disposables.
        disposables.add(
            observeProChangesUseCase.observe().asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext(::applyProState),
        )

        // Applies the current status right away, so the banner is set without waiting for a
        // change.
        applyProState(userIsProUseCase.isPro())
    }

    /**
     * A failed load is logged and then shown as the same empty state as an empty result.
     */
    private fun showLoadError(filter: Boolean, e: Throwable) {
        Logger.d(e)
        viewState.showLoading(false)

        if (filter) {
            viewState.showFilteredEmpty(true)
        } else {
            viewState.showEmpty(true)
        }
    }

    private fun showWidgets(
        filter: Boolean,
        list: List<BaseWidget>,
    ) {
        viewState.showLoading(false)

        // An empty result, such as a tag with no articles, shows the matching empty state instead
        // of an empty widget list.
        if (list.isNotEmpty()) {
            viewState.showWidgets(list)
        } else {
            if (filter) {
                viewState.showFilteredEmpty(true)
            } else {
                viewState.showEmpty(true)
            }
        }
    }

    private fun openArticle(articleId: Long) {
        router.openArticle(ArticleInitParams(articleId))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Callbacks are registered before the mapper builds the toolbar model at the end of this
        // method.
        articleListToolbarUiMapper.setOnActionClick {
            viewState.handleToolbarAction()
        }
        articleListToolbarUiMapper.setOnBackClick {
            router.exit()
        }

        loadArticles()
        observeProChanges()

        viewState.showToolbar(articleListToolbarUiMapper.map(articleTag))
    }

    /**
     * A null tag keeps the full, unfiltered list and allows the pro banner.
     */
    fun setInitParams(articleListInitParams: ArticleListInitParams) {
        articleTag = articleListInitParams.tag
    }
}
