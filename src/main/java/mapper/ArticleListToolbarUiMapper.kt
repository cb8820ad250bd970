/*
 * Builds the article list's toolbar model, using click handlers that were set on the mapper
 * beforehand.
 */
package mapper

import articlelistview.ArticleListToolbarUiModel
import com.selvenex.domain.model.article.ArticleTag
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper

/** The toolbar of the list: the tag's name, or the general title for all articles. */
class ArticleListToolbarUiMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {
    /**
     * Both handlers start as no-ops. map copies the handlers current at its call into the model,
     * so setting one later affects only models built after that.
     */
    private var onActionClick: () -> Unit = {}
    private var onBackClick: () -> Unit = {}

    fun setOnActionClick(listener: () -> Unit) {
        onActionClick = listener
    }

    fun setOnBackClick(listener: () -> Unit) {
        onBackClick = listener
    }

    /**
     * A null tag, or a tag without text in the current language, gets the general list title.
     */
    fun map(tag: ArticleTag?) = ArticleListToolbarUiModel(
        title = tag?.text?.getCurrentLanguage() ?: resourceWrapper.getString(R.string.article_list_title),
        onBackClick = onBackClick,
        onActionClick = onActionClick,
    )
}
