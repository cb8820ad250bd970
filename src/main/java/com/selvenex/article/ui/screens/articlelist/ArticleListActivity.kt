package com.selvenex.article.ui.screens.articlelist

import androidx.fragment.app.Fragment
import baseactivity.BaseActivity2
import navigation.ScreenKey
import screenparams.ScreenInitParams
import screens.ArticleListInitParams

class ArticleListActivity : BaseActivity2() {
    companion object : ScreenKey() {
        override fun activityClass(): Class<*> = ArticleListActivity::class.java
    }

    /**
     * The cast throws ClassCastException if this screen is opened with params other than
     * ArticleListInitParams.
     */
    override fun buildFragment(params: ScreenInitParams): Fragment =
        createFragment(params as ArticleListInitParams)

    fun createFragment(initParams: ArticleListInitParams): Fragment = ArticleListFragment.newInstance(initParams)
}
