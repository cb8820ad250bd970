/*
 * Loads one article by id when the view first attaches, shows it, then keeps its view count live
 * and registers a read after a delay. The id comes from setInitParams, and onFirstViewAttach
 * passes it to loadArticle. A successful load stores the article, shows it, and then starts
 * observeViewCount and scheduleRegisterView. Every subscription goes into one CompositeDisposable,
 * which onDestroy clears. shareArticle and registerView read the lateinit article, so they work
 * only after a successful load.
 */
package com.selvenex.article.ui.screens.article

import articleusecase.RegisterViewUseCase
import articleview.ArticleView
import common.Notificator
import common.R
import com.selvenex.domain.model.article.Article
import com.selvenex.domain.model.article.ArticleTag
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter
import javax.inject.Inject
import navigation.ExternalRouter
import navigation.Router
import repository.ArticlesRepository
import config.ConfigRepository
import screens.ArticleInitParams
import screens.ArticleListInitParams
import usecase.ArticleDeeplinkCreateUseCase
import java.util.concurrent.TimeUnit

@InjectViewState
class ArticlePresenter @Inject constructor(
    private val router: Router,
    private val externalRouter: ExternalRouter,
    private val articlesRepository: ArticlesRepository,
    private val configRepository: ConfigRepository,
    private val registerViewUseCase: RegisterViewUseCase,
    private val articleDeeplinkCreateUseCase: ArticleDeeplinkCreateUseCase,
    private val notificator: Notificator,
) : MvpPresenter<ArticleView>() {

    /**
     * Must be set through setInitParams before the first attach, because onFirstViewAttach reads
     * it; otherwise id 0 is requested.
     */
    private var articleId: Long = 0L
    /**
     * Assigned only when a load succeeds; reading it earlier, for example from shareArticle,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var article: Article

    private val disposables = CompositeDisposable()

    /**
     * A read counts only after the article has stayed open for BEFORE_READ_DELAY (4000 ms); the
     * timer sits in disposables, so leaving sooner cancels it and no view is registered.
     */
    private fun scheduleRegisterView() {
        disposables.add(
            Completable.timer(
                BEFORE_READ_DELAY,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread(),
            ).subscribe {
                registerView()
            },
        )
    }

    /**
     * Fetches on the io scheduler and turns the loading indicator on at subscribe and off after
     * termination. On the main thread it either shows the article and starts the follow-up work or
     * shows an error; a null result and a failure both end in the error state.
     */
    private fun loadArticle(articleId: Long) = disposables.add(
        articlesRepository.getArticle(articleId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                viewState.showLoading(true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                viewState.showLoading(false)
            }
            .subscribe({ article ->
                if (article == null) {
                    viewState.showError(true)
                } else {
                    this.article = article
                    viewState.showArticle(article)
                    // Until the live observation emits, the count comes from the article's own
                    // viewCountSum.
                    viewState.showViewCount(article.viewCountSum, article.initialPublishedDate)
                    // Started only after this.article is set, because its handlers read
                    // article.initialViewCount.
                    observeViewCount(articleId)
                    scheduleRegisterView()
                }
            }) {
                viewState.showError(true)
            },
    )

    /**
     * Runs only from the timer set after a successful load, so article is initialized here; it
     * uses article.id rather than the articleId field.
     */
    private fun registerView() = disposables.add(
        registerViewUseCase.registerView(article.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Failures to register a view are ignored
            .subscribe({}, {}),
    )

    /**
     * Builds a deep link for the loaded article and hands it to the external share route. The
     * callback gets either a link or an error, and any outcome without a link, an error included,
     * shows a generic error message.
     */
    fun shareArticle() {
        disposables.add(
            articleDeeplinkCreateUseCase.createDeeplink(article.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { shortLink: String?, _: Throwable? ->
                    if (shortLink != null) {
                        externalRouter.shareLink(shortLink)
                    } else {
                        notificator.show(R.string.general_an_unknown_error_occurred)
                    }
                },
        )
    }

    /**
     * Disposes every pending load, timer and observation so that no callback reaches the view
     * state after the presenter is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Moxy calls this once per presenter, so a re-created view does not load the article again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadArticle(articleId)
    }

    fun setInitParams(initParams: ArticleInitParams) {
        articleId = initParams.articleId
    }

    /**
     * Opens the list filtered by the tapped tag; ArticleListPresenter then uses the filtering use
     * case and hides the pro banner.
     */
    fun openArticleTag(tag: ArticleTag) {
        router.openArticleList(ArticleListInitParams(tag))
    }

    /**
     * Live counts are added to article.initialViewCount: 25 live plus 100 initial shows 125. If
     * the stream fails, the display falls back to viewCountSum.
     */
    private fun observeViewCount(articleId: Long) {
        disposables.add(
            articlesRepository.observeViewCount(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewCount -> viewState.showViewCount(viewCount + article.initialViewCount, article.initialPublishedDate) },
                    { viewState.showViewCount(article.viewCountSum, article.initialPublishedDate) },
                ),
        )
    }

    private companion object {
        /**
         * Milliseconds the article must stay open before registerView runs.
         */
        const val BEFORE_READ_DELAY = 4000L
    }
}
