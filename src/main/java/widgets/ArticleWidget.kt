/*
 * Builds one article row for a widget list: inflates the item layout, fills the title and subtitle
 * from the model, and wires the row's click to the model.
 */
package widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import articlelistview.ArticleUiModel
import com.selvenex.yury.rollertutor.R

/** An article of the list: title and subtitle; a click opens it. */
class ArticleWidget(private val model: ArticleUiModel) : BaseWidget() {

    /**
     * attachToRoot is false, so parent only supplies layout params and whoever calls createView
     * adds the row to it.
     */
    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false).apply {
            findViewById<TextView>(R.id.article_title).text = model.title
            findViewById<TextView>(R.id.article_subtitle).text = model.subtitle
            setOnClickListener { model.onArticleClick(model.id) }
        }
}
