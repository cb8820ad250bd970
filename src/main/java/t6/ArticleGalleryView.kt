/*
 * Gallery contract. Under AddToEndSingle, the latest images, subtitle and counter are each
 * replayed to a re-attached view.
 */
package t6

import com.selvenex.domain.model.article.Image
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface ArticleGalleryView : MvpView {

    @AddToEndSingle
    fun showImages(images: List<Image>)

    @AddToEndSingle
    fun showSubtitle(subtitle: String?)

    @AddToEndSingle
    fun showCounter(position: Int, total: Int)
}
