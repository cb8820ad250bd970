package screens

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the article list. */
@Parcelize
class ArticleListInitParams : InitParams
