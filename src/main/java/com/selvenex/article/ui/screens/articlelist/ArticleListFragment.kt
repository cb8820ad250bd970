package com.selvenex.article.ui.screens.articlelist

import androidx.fragment.app.Fragment
import destination.Destination
import navigation.ScreenFactory

/** The list of articles, shown in its own screen or as a tab. */
class ArticleListFragment : Fragment() {

    companion object : ScreenFactory {
        override fun newInstance(destination: Destination?): Fragment = ArticleListFragment()
    }
}
