package screens

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the article reader. */
@Parcelize
data class ArticleInitParams(val articleId: Long) : InitParams
