package screens

import com.selvenex.domain.model.article.ArticleTag
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the article list. */
@Parcelize
class ArticleListInitParams(val tag: ArticleTag? = null) : InitParams
