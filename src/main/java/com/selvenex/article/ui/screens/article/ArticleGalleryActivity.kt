/*
 * Full-screen gallery for an article's images, with one zoomable PhotoView per ViewPager page. A
 * caller opens it with start, which packs an image collection and a starting index into the
 * intent. createPresenter reads the collection back, and the presenter answers the first view
 * attach with showImages. After that every page selection goes to the presenter, which replies
 * with showSubtitle and, for collections of more than one image, showCounter.
 */
package com.selvenex.article.ui.screens.article

import base.BaseActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selvenex.domain.model.article.Image
import com.selvenex.domain.model.article.box.ImageCollectionBox
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import h7.bindView
import h7.setupToolbar
import h7.show
import moxy.presenter.InjectPresenter
import s6.R
import t6.ArticleGalleryView

class ArticleGalleryActivity : BaseActivity(), ArticleGalleryView, ViewPager.OnPageChangeListener {

    companion object {

        /**
         * Uses startActivityForResult with request code 10. A context that is neither an Activity
         * nor a ContextThemeWrapper starts nothing, and a ContextThemeWrapper's base context must
         * be an Activity or the cast throws.
         */
        fun start(context: Context, imageCollection: ImageCollectionBox, startingIndex: Int = 0) {
            val intent = Intent(context, ArticleGalleryActivity::class.java).apply {
                putExtra("argument-image-collection", imageCollection)
                putExtra("argument-starting-index", startingIndex)
            }
            when (context) {
                is Activity -> context.startActivityForResult(intent, 10)
                is ContextThemeWrapper -> {
                    val activity = (context.baseContext as Activity)
                    activity.startActivityForResult(intent, 10)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: ArticleGalleryPresenter

    private val pager by bindView<ViewPager>(R.id.pager)
    private val subtitleView by bindView<TextView>(R.id.subtitle)
    private val counterView by bindView<TextView>(R.id.counter)
    private val emptyView by bindView<View>(R.id.empty)
    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery)
        toolbar.setupToolbar(this)
    }

    override fun showCounter(position: Int, total: Int) {
        counterView.apply {
            show()
            text = getString(z6.R.string.gallery_counter, position.toString(), total.toString())
        }
    }

    override fun showImages(images: List<Image>) {
        // getInt returns 0 when the key is absent, and the elvis covers a missing intent or extras
        // bundle.
        val startingIndex = intent?.extras?.getInt("argument-starting-index") ?: 0
        pager.apply {
            adapter = ImagePagerAdapter(images)
            addOnPageChangeListener(this@ArticleGalleryActivity)
            currentItem = startingIndex
        }
        // ViewPager reports a selection only when the item changes, so a start at index 0 would
        // otherwise never reach the presenter and no subtitle or counter would appear; for other
        // indices showImage simply runs twice with the same index.
        onPageSelected(startingIndex)
    }

    override fun showSubtitle(subtitle: String?) {
        subtitleView.text = subtitle
    }

    override fun onPageSelected(position: Int) {
        presenter.showImage(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(value: Int) {}

    /**
     * The presenter receives only the collection, so its own index starts at 0, and the starting
     * page reaches it through showImages instead. The extra must be present and be an
     * ImageCollectionBox, or the cast throws.
     */
    fun createPresenter(): ArticleGalleryPresenter =
        (intent.extras?.getSerializable("argument-image-collection") as ImageCollectionBox)
            .let(::ArticleGalleryPresenter)

    /**
     * Builds pages on demand. Each page's view also serves as its key, which is why
     * isViewFromObject compares the view with the key and destroyItem removes that same view.
     */
    private class ImagePagerAdapter(private val images: List<Image>) : PagerAdapter() {

        private fun createImageView(container: ViewGroup, position: Int): View {
            // The view is inflated without being attached and is then added to the container by
            // hand, as PagerAdapter expects. The layout root must be a PhotoView for the cast to
            // succeed, and Glide shows the placeholder drawable until the image link loads.
            return LayoutInflater.from(container.context)
                .inflate(R.layout.item_gallery_image, container, false)
                .let { it as PhotoView }
                .also {
                    val image = images[position]
                    Glide.with(container.context)
                        .load(image.link)
                        .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder))
                        .into(it)
                    container.addView(it)
                }
        }

        private fun removeImageView(container: ViewGroup, view: View) {
            container.removeView(view)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun getCount(): Int = images.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            createImageView(container, position)

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                removeImageView(container, obj)
            }
        }
    }
}
