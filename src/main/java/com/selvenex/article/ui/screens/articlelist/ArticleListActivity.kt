/*
 * Hosts the article list in a single fragment. The companion ScreenKey points navigation at this
 * activity, and the generic params are cast to ArticleListInitParams to build ArticleListFragment.
 */
package com.selvenex.article.ui.screens.articlelist

import androidx.fragment.app.Fragment
import base.BaseSingleFragmentActivity
import navigation.ScreenKey
import initparams.InitParams
import screens.ArticleListInitParams

class ArticleListActivity : BaseSingleFragmentActivity<InitParams>() {
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = ArticleListActivity::class.java
    }

    /**
     * Params of any other type throw ClassCastException at this cast.
     */
    override fun createFragment(params: InitParams): Fragment =
        createFragment(params as ArticleListInitParams)

    fun createFragment(initParams: ArticleListInitParams): Fragment = ArticleListFragment.newInstance(initParams)
}
