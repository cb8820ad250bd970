/*
 * Shows one article: its content through ArticleAdapter, an animated view counter, the publish
 * date, and back, share and translate buttons. Moxy builds the ArticlePresenter through
 * createPresenter, which takes a presenter from the injected provider and gives it the screen
 * arguments. The presenter then drives the screen through the ArticleView callbacks below. User
 * actions such as share and tag clicks go back to it as presenter calls.
 */
package com.selvenex.article.ui.screens.article

import base.BaseActivity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvenex.domain.model.article.Article
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import h7.bindView
import extensions.hide
import h7.initializeView
import extensions.setVisible
import h7.show
import moxy.presenter.InjectPresenter
import s6.R
import t6.ArticleAdapter
import articleview.ArticleView
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import navigation.ScreenKey
import navigation.extractArgs
import ok.PresenterProvider
import screens.ArticleInitParams

class ArticleActivity : BaseActivity(R.layout.activity_article), ArticleView {

    companion object : ScreenKey() {

        override fun getActivityClass() = ArticleActivity::class.java
    }

    @Inject
    lateinit var provider: PresenterProvider<ArticlePresenter>

    @InjectPresenter
    lateinit var presenter: ArticlePresenter

    private val translateButton by bindView<View>(R.id.translate)
    private val backButton by bindView<View>(R.id.back)
    private val errorView by bindView<View>(R.id.error)
    private val loadingView by bindView<View>(R.id.loading)
    private val recyclerView by bindView<RecyclerView>(R.id.recycler)
    private val dateView by bindView<TextView>(R.id.date)
    private val favoriteButton by bindView<View>(R.id.favorite)
    private val contentView by bindView<View>(R.id.content)
    private val tickerView by bindView<TickerView>(R.id.ticker)
    private val adapter = ArticleAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The new screen slides in from the left while the previous one fades out; onBackPressed
        // pairs this with a slide_out exit.
        overridePendingTransition(hf.R.anim.slide_in_left, hf.R.anim.fade_out)

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ArticleActivity)
            adapter = this@ArticleActivity.adapter
            // A cache size of 0 keeps no off-screen views aside, so the adapter rebinds every item
            // that scrolls back into view.
            setItemViewCacheSize(0)
        }

        tickerView.setCharacterLists(TickerUtils.provideNumberList())
        backButton.setOnClickListener { onBackPressed() }
        favoriteButton.setOnClickListener { presenter.shareArticle() }
        // The translate button only hides itself here and calls nothing on the presenter;
        // showArticle shows it again when the article has no translation for the current language.
        translateButton.setOnClickListener { it.hide() }
        adapter.setOnTagClickListener { tag -> presenter.openArticleTag(tag) }

        contentView.initializeView()
    }

    override fun showArticle(article: Article) {
        adapter.bindWith(article)

        if (!article.isTranslatedForCurrentLanguage) {
            translateButton.show()
        }
    }

    override fun showViewCount(viewCount: Long, publishDate: Long) {
        // The second argument animates only when the ticker already shows text, so the first count
        // appears at once and later updates roll, e.g. from 120 to 135.
        tickerView.setText(viewCount.toString(), !tickerView.text.isNullOrEmpty())
        // publishDate is taken as epoch milliseconds and formatted as two-digit day, two-digit
        // month and four-digit year separated by dots, in the device's default time zone.
        dateView.text = getString(
            z6.R.string.article_published_on,
            SimpleDateFormat("dd.MM.yyyy").format(Date(publishDate))
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, hf.R.anim.slide_out)
    }

    override fun showLoading(show: Boolean) = loadingView.setVisible(show)

    override fun showError(show: Boolean) = errorView.setVisible(show)

    /**
     * Moxy calls this through the presenters binder; provider must already be injected, or the
     * lateinit access throws, and the extracted screen arguments must be ArticleInitParams, or the
     * cast throws.
     */
    fun createPresenter() =
        provider.get()
            .apply { setInitParams(extractArgs(this@ArticleActivity) as ArticleInitParams) }
}
