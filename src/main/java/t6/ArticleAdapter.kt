/*
 * Holds a mixed List<Any> of boxes and ArticleTag objects and shows it in a RecyclerView.
 * getItemViewType maps each item to one of two layouts. onBindViewHolder then picks the binding by
 * the item's class. Tag taps go to the listener set through setOnTagClickListener. Image taps
 * start ArticleGalleryActivity directly with the tapped box.
 */
package t6

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvenex.article.ui.screens.article.ArticleGalleryActivity
import com.selvenex.domain.model.article.Article
import com.selvenex.domain.model.article.ArticleTag
import com.selvenex.domain.model.article.box.HeadlineBox
import com.selvenex.domain.model.article.box.ImageCollectionBox
import com.selvenex.domain.model.article.box.TextBox
import com.selvenex.domain.model.article.box.TitleBox
import com.selvenex.yury.rollertutor.R

/**
 * The article's boxes in order, then its tags. Text boxes show their text in the current language,
 * an image collection its first image (a click opens the gallery); other boxes are not shown.
 */
class ArticleAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list order is the row order. It stays empty until bindWith runs.
     */
    private var items: List<Any> = emptyList()
    private var onTagClick: (ArticleTag) -> Unit = {}

    fun bindWith(article: Article) {
        // For example, a title box, a text box and one box of another type, followed by two tags,
        // give four rows: title, text, tag, tag.
        items = article.boxes.filter { it is TitleBox || it is HeadlineBox || it is TextBox || it is ImageCollectionBox } +
            article.tagObjects
        // Every row is rebound, since no diff between the old and new items is computed.
        notifyDataSetChanged()
    }

    /**
     * The tag row's lambda reads onTagClick at tap time, so a listener set after binding still
     * receives the taps.
     */
    fun setOnTagClickListener(listener: (ArticleTag) -> Unit) {
        onTagClick = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every item that is not an ImageCollectionBox, tags included, uses the text layout.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is ImageCollectionBox) IMAGE else TEXT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == IMAGE) R.layout.item_article_image else R.layout.item_article_text
        // onBindViewHolder casts the root view, so item_article_image must inflate to an ImageView
        // and item_article_text to a TextView.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is TitleBox -> bindText(holder.itemView, item.text.getCurrentLanguage(), Typeface.BOLD, null)
            is HeadlineBox -> bindText(holder.itemView, item.text.getCurrentLanguage(), Typeface.BOLD, null)
            is TextBox -> bindText(holder.itemView, item.text.getCurrentLanguage(), Typeface.NORMAL, null)
            is ArticleTag -> bindText(holder.itemView, "#" + item.text.getCurrentLanguage().orEmpty(), Typeface.NORMAL) {
                onTagClick(item)
            }
            is ImageCollectionBox -> {
                val imageView = holder.itemView as ImageView
                Glide.with(context)
                    .load(item.images.firstOrNull()?.link)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder))
                    .into(imageView)
                // Set on each bind, so a recycled image row opens the gallery of the box it now
                // shows.
                imageView.setOnClickListener { ArticleGalleryActivity.start(context, item) }
            }
        }
    }

    private fun bindText(view: View, text: String?, style: Int, onClick: (() -> Unit)?) {
        (view as TextView).apply {
            this.text = text
            setTypeface(null, style)
            // Passing null replaces the listener a tag row left on a recycled holder, so box rows
            // do not fire onTagClick.
            setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
        }
    }

    private companion object {
        /**
         * View types. TEXT covers title, headline, text and tag rows.
         */
        const val TEXT = 0
        const val IMAGE = 1
    }
}
